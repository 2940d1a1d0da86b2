package net.dravator.twitter.tweets.stream

import net.dravator.twitter.authentication.oauth.OAuth2Bearer

/** The filtered tweet stream of the signed-in account, read with its bearer; nothing reads it yet. */
class TweetsStream(private val oAuth: OAuth2Bearer)
