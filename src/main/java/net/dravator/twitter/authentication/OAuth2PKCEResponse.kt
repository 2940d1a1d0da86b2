package net.dravator.twitter.authentication

import kotlinx.serialization.Serializable

/**
 * OAuth2 PKCE认证响应数据类
 * 表示使用PKCE流程获取的access token响应
 */
@Serializable
data class OAuth2PKCEResponse(
    /** 访问令牌 */
    val access_token: String,

    /** 令牌过期时间 */
    val expires_in: Int,

    /** 刷新令牌(可选) */
    val refresh_token: String? = null,

    /** 令牌授权范围 */
    val scope: String,

    /** 令牌类型 */
    val token_type: String
)
