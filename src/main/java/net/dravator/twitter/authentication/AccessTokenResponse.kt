package net.dravator.twitter.authentication

/**
 * 用于表示获取Twitter访问令牌时的响应数据
 * 包含访问令牌、密钥及可能的错误信息
 */
data class AccessTokenResponse(
    /** OAuth访问令牌 */
    val oauthToken: String?,

    /** OAuth访问令牌密钥 */
    val oauthTokenSecret: String?,

    /** 用户屏幕名称 */
    val screenName: String?,

    /** 错误信息(如果请求失败) */
    val error: String?
)
