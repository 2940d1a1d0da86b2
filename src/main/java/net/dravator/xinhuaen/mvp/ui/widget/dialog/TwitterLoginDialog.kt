/*
 * Runs a Twitter OAuth 2.0 authorization-code login with PKCE inside a bottom-sheet WebView and
 * reports the signed-in user to a callback. Opening the dialog builds the authorization URL from a
 * random state and code verifier, loads it, and watches navigation for the custom redirect scheme.
 * A matching redirect asks TwitterViewModel for a token. On success it sets up the view model's
 * clients and fetches the current user. Each outcome on that path dismisses the dialog and passes
 * a user or null to the callback, and dismissal wipes the WebView's cache, cookies and web
 * storage.
 */
package net.dravator.xinhuaen.mvp.ui.widget.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.ServiceWorkerClient
import android.webkit.ServiceWorkerController
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.dravator.xinhuasdk.utils.ScreenUtils2
import java.net.URLDecoder
import java.security.SecureRandom
import kotlin.random.asKotlinRandom
import net.dravator.common.utils.ChannelUtils2
import net.dravator.core.R
import net.dravator.core.utils.ThemeUtils
import net.dravator.core.widgets.BaseBottomDialog
import net.dravator.twitter.api.Response
import net.dravator.twitter.authentication.Authentication2
import net.dravator.twitter.authentication.OAuth2PKCEResponse
import net.dravator.twitter.authentication.oauth.OAuth2Bearer
import net.dravator.twitter.authentication.oauth.OAuthScope
import net.dravator.twitter.dtos.user.User
import net.dravator.twitter.dtos.user.response.UserResponse
import net.dravator.xinhuaen.app.viewmodel.TwitterViewModel
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout

/**
 * The callback may be null, in which case every result is dropped through the safe calls.
 */
class TwitterLoginDialog(private val callback: LoginCallback?) : BaseBottomDialog() {

    interface LoginCallback {
        /**
         * Receives null when the state does not match, the token exchange fails or the user fetch
         * fails.
         */
        fun onLoginResult(user: User?)
    }

    private val clientId: String = ChannelUtils2.getEncodedKey()
    /**
     * Any URL beginning with this scheme is caught by the WebView client rather than loaded.
     */
    private val redirectUri: String = "xinhuanews://"
    /**
     * The 62 letters and digits used for the state value.
     */
    private val codeVerifierCharset: List<Char> = ('A'..'Z') + ('a'..'z') + ('0'..'9')
    /**
     * SecureRandom wrapped as a Kotlin Random, so both the state and the verifier come from a
     * cryptographic source.
     */
    private val secureRandom = SecureRandom().asKotlinRandom()
    /**
     * Ten random characters, fixed for this dialog instance; the redirect must echo them back
     * exactly or the login is rejected.
     */
    private val state: String = (1..10).map { codeVerifierCharset.random(secureRandom) }.joinToString("")
    private val unreservedChars: List<Char> = ('a'..'z') + ('A'..'Z') + ('0'..'9') + '-' + '.' + '_' + '~'
    /**
     * The PKCE code verifier is 44 characters drawn from the 66 unreserved characters, inside the
     * 43 to 128 length PKCE allows. It goes into the authorization URL builder and again into the
     * token request.
     */
    private val codeVerifier: String = (1..44).map { unreservedChars[secureRandom.nextInt(0, unreservedChars.size)] }.joinToString("")
    /**
     * Assigned in initContentView, which onDismiss expects to have run.
     */
    private lateinit var webView: WebView
    private lateinit var viewModel: TwitterViewModel

    override fun getBackgroundColor(): Int = ContextCompat.getColor(context!!, if (ThemeUtils.isLightPattern()) R.color.bg_main_normal else R.color.black)

    override fun getLayoutId(): Int {
        return net.dravator.xinhuaen.R.layout.dialog_twitter_login
    }

    /**
     * Clears this WebView's own state before destroying it, then the process-wide cookie and web
     * storage stores, so the next login starts without a saved session.
     */
    override fun onDismiss(dialog: DialogInterface) {
        webView.clearMatches()
        webView.clearSslPreferences()
        webView.clearHistory()
        webView.clearFormData()
        webView.clearCache(true)
        webView.destroy()
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().removeSessionCookie()
        WebStorage.getInstance().deleteAllData()
        super.onDismiss(dialog)
    }

    override fun getInsetTop(): Int = ScreenUtils2.dp2px(context, 60F).toInt()

    override fun getThemeRes(): Int = if (ThemeUtils.isLightPattern()) R.style.Theme_Dialog_BaseBottom_Light else R.style.Theme_Dialog_BaseBottom

    @SuppressLint("SetJavaScriptEnabled")
    override fun initContentView(bundle: Bundle?) {
        super.initContentView(bundle)
        // Scoped to this dialog, so the token request and user fetch are tied to its lifetime.
        viewModel = ViewModelProvider(this).get(TwitterViewModel::class.java)
        this.contentView.findViewById<ImageView>(net.dravator.xinhuaen.R.id.iv_close).apply {
            setOnClickListener { dismiss() }
            setImageResource(if (ThemeUtils.isLightPattern()) net.dravator.xinhuaen.R.drawable.ic_dialog_close else net.dravator.xinhuaen.R.drawable.ic_dialog_close_dark)
        }
        val mXhmmEmptyLayout: XhmmEmptyLayout = this.contentView.findViewById(net.dravator.xinhuaen.R.id.mXhmmEmptyLayout)
        // The loading indicator stays until the first page finishes.
        mXhmmEmptyLayout.showFirstLoading()
        val authUrl = Authentication2.generateAuthenticationUrl(
            clientId, listOf(
                OAuthScope.OfflineAccessScope,
                OAuthScope.TweetReadScope,
                OAuthScope.TweetWriteScope,
                OAuthScope.TweetModerateWrite,
                OAuthScope.UserBlockReadScope,
                OAuthScope.UserBlockWriteScope,
                OAuthScope.UserFollowsReadScope,
                OAuthScope.UserFollowsWriteScope,
                OAuthScope.UserMuteReadScope,
                OAuthScope.UserMuteWriteScope,
                OAuthScope.UserReadScope,
                OAuthScope.LikeWrite,
                OAuthScope.LikeRead
            ), redirectUri, state, codeVerifier
        )
        // Serve an empty response instead of Twitter's service worker script
        ServiceWorkerController.getInstance().setServiceWorkerClient(object : ServiceWorkerClient() {
            override fun shouldInterceptRequest(request: WebResourceRequest?): WebResourceResponse? {
                // Only this exact URL is replaced; every other request falls through to default
                // handling.
                if (request?.url?.toString() == "https://twitter.com/sw.js") {
                    // An empty MIME type and encoding with a null body.
                    return WebResourceResponse("", "", null)
                }
                return super.shouldInterceptRequest(request)
            }
        })
        webView = this.contentView.findViewById<WebView>(net.dravator.xinhuaen.R.id.webView).apply {
            setBackgroundColor(Color.TRANSPARENT)
            settings.javaScriptEnabled = true
            // Drop the WebView marker from the user agent
            settings.userAgentString = this.settings.userAgentString.replace("; wv", "")
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Runs after every finished page, not just the first.
                    mXhmmEmptyLayout.hide()
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // Returning true for the redirect prefix stops the WebView from loading the
                    // custom scheme; returning false lets ordinary pages load.
                    if (url?.startsWith(redirectUri) == true) {
                        val decodedUrl = URLDecoder.decode(url, "UTF-8")
                        if (decodedUrl.contains("code=")) {
                            val uri = Uri.parse(decodedUrl)
                            val authCode = uri.getQueryParameter("code")
                            val returnedState = uri.getQueryParameter("state")
                            if (returnedState == state) {
                                // Observed with the dialog as lifecycle owner; the verifier,
                                // client id and redirect URI are the same values used to build
                                // authUrl.
                                viewModel.getOAuth2AccessToken(authCode ?: "", codeVerifier, clientId, redirectUri).observe(this@TwitterLoginDialog) {
                                    onTokenResponse(this@TwitterLoginDialog, it)
                                }
                            } else {
                                dismiss()
                                callback?.onLoginResult(null)
                            }
                        }
                        // A redirect without code= is still consumed here but starts nothing.
                        return true
                    }
                    return false
                }
            }
            loadUrl(authUrl)
        }
    }

    private fun onTokenResponse(dialog: BaseBottomDialog, response: Response<OAuth2PKCEResponse>) {
        // Needs a Success with non-null data; any other response ends the login with null.
        if (response is Response.Success && response.data != null) {
            // The access token becomes a bearer credential for the view model's clients before
            // getMyUser, which runs through those clients.
            viewModel.initClients(OAuth2Bearer(response.data!!.access_token))
            viewModel.getMyUser().observe(dialog) { onUserResponse(dialog, it) }
        } else {
            dialog.dismiss()
            callback?.onLoginResult(null)
        }
    }

    private fun onUserResponse(dialog: BaseBottomDialog, response: Response<UserResponse?>) {
        // Dismisses before reporting; on success the nested user data is passed on and may itself
        // be null.
        dialog.dismiss()
        if (response is Response.Success) {
            callback?.onLoginResult(response.data?.data)
        } else {
            callback?.onLoginResult(null)
        }
    }
}
