package net.dravator.twitter.authentication.oauth

/** The OAuth 2.0 scopes an X app may ask for; scope is the value sent in the "scope" parameter. */
enum class OAuthScope(val scope: String) {
    TweetReadScope("tweet.read"),
    TweetWriteScope("tweet.write"),
    TweetModerateWrite("tweet.moderate.write"),
    UserReadScope("users.read"),
    UserFollowsReadScope("follows.read"),
    UserFollowsWriteScope("follows.write"),
    OfflineAccessScope("offline.access"),
    UserBlockReadScope("block.read"),
    UserBlockWriteScope("block.write"),
    UserMuteReadScope("mute.read"),
    UserMuteWriteScope("mute.write"),
    LikeRead("like.read"),
    LikeWrite("like.write")
}
