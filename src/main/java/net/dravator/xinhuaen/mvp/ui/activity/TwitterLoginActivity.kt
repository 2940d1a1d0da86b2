/*
 * Runs an OAuth 2 PKCE sign-in inside a WebView. It builds an authorization URL from the client
 * id, scopes, redirect scheme, a random state and a code verifier, loads it, and catches the
 * redirect back to the app scheme. After the returned state is checked, the view model exchanges
 * the code for a token, sets up clients with that bearer token and fetches the user, whose picture
 * URL, username and id become the activity result. Success and failure both end in finish(), which
 * wipes WebView data, cookies and web storage.
 */
package net.dravator.xinhuaen.mvp.ui.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.ServiceWorkerController
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import java.net.URLDecoder
import java.security.SecureRandom

import kotlin.random.asKotlinRandom

import net.dravator.common.utils.ChannelUtils2
import net.dravator.core.mvp.ui.XhsBaseActivity
import net.dravator.core.utils.StatusBarUtils
import net.dravator.core.utils.ThemeUtils
import net.dravator.twitter.api.Response
import net.dravator.twitter.authentication.Authentication2
import net.dravator.twitter.authentication.OAuth2PKCEResponse
import net.dravator.twitter.authentication.oauth.OAuth2Bearer
import net.dravator.twitter.authentication.oauth.OAuthScope
import net.dravator.twitter.dtos.user.response.UserResponse
import net.dravator.xinhuaen.R
import net.dravator.xinhuaen.app.viewmodel.TwitterViewModel
import net.dravator.xinhuaen.mvp.presenter.UserPresenter
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout
import com.dravator.xinhuasdk.di.component.AppComponent

class TwitterLoginActivity : XhsBaseActivity<UserPresenter>() {
    override fun setupComponent(appComponent: AppComponent?) {
    }

    private lateinit var viewModel: TwitterViewModel
    private lateinit var webView: WebView
    /**
     * The same value is sent in the authorization URL and again in the token exchange.
     */
    private val clientId = ChannelUtils2.getEncodedKey()
    /**
     * The custom scheme that the redirect is matched against by prefix in
     * shouldOverrideUrlLoading; it is passed to the token exchange unchanged so it equals the one
     * in the authorization URL.
     */
    private val redirectUri = "xinhuanews://"
    /**
     * SecureRandom is wrapped as a Kotlin Random so that charPool.random and nextInt below draw
     * from a cryptographic source.
     */
    private val random = SecureRandom().asKotlinRandom()
    private val charPool: List<Char> = ('A'..'Z') + ('a'..'z') + ('0'..'9')
    /**
     * Ten characters from a 62-symbol pool, drawn once per activity instance; the redirect's state
     * parameter must equal it, or no token exchange happens.
     */
    private val state = (1..10)
        .map { charPool.random(random) }
        .joinToString("")
    /**
     * 26 + 26 + 10 + 4 = 66 symbols, the unreserved characters that RFC 7636 allows in a code
     * verifier.
     */
    private val verifierCharPool: List<Char> = ('a'..'z') + ('A'..'Z') + ('0'..'9') + '-' + '.' + '_' + '~'
    /**
     * 44 indices from nextInt(0, 66), each in 0..65; index 0 maps to 'a' and index 65 to '~'. A
     * new activity instance draws a new verifier, so the redirect has to be handled by the
     * instance that built the URL.
     */
    private val codeVerifier = (1..44)
        .map { random.nextInt(0, verifierCharPool.size) }
        .map(verifierCharPool::get)
        .joinToString("")

    override fun getLayoutId(): Int {
        isImmersive = true
        return R.layout.activity_twitter_login
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Scoped to this activity, so the token and user requests live only as long as this
        // screen.
        viewModel = ViewModelProvider(this).get(TwitterViewModel::class.java)
        val isLightPattern = ThemeUtils.isLightPattern()
        // White status bar in light mode and transparent otherwise.
        StatusBarUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(
                this,
                if (isLightPattern) net.dravator.core.R.color.white else com.dravator.common.R.color.transparent
            ),
            isLightPattern
        )
        val vPlaceholder = findViewById<View>(R.id.v_placeholder)
        val lp = vPlaceholder.layoutParams
        // The placeholder takes the status bar's height so that the content below it starts under
        // the bar in immersive mode.
        lp.height = StatusBarUtils.getStatusBarHeight(this)
        vPlaceholder.layoutParams = lp
        vPlaceholder.setBackgroundColor(if (isLightPattern) Color.WHITE else Color.parseColor("#2E2E2E"))
        val imgBack = findViewById<ImageView>(R.id.img_back)
        // Goes through the overridden finish(), so backing out also clears web data.
        imgBack.setOnClickListener { finish() }
        imgBack.setImageResource(
            if (isLightPattern) R.drawable.goback_black else R.drawable.goback_black_dark
        )
        val mXhmmEmptyLayout = findViewById<XhmmEmptyLayout>(R.id.mXhmmEmptyLayout)
        // Stays visible until onPageFinished hides it.
        mXhmmEmptyLayout.showFirstLoading();
        val url = Authentication2.generateAuthenticationUrl(
            clientId,
            listOf(
                OAuthScope.OfflineAccessScope, OAuthScope.TweetReadScope,
                OAuthScope.TweetWriteScope, OAuthScope.TweetModerateWrite,
                OAuthScope.UserBlockReadScope,
                OAuthScope.UserBlockWriteScope, OAuthScope.UserFollowsReadScope,
                OAuthScope.UserFollowsWriteScope,
                OAuthScope.UserMuteReadScope,
                OAuthScope.UserMuteWriteScope,
                OAuthScope.UserReadScope,
                OAuthScope.LikeWrite,
                OAuthScope.LikeRead,
            ),
            redirectUri,
            state,
            codeVerifier,
        )
        // The controller is app-wide, so the interceptor also applies to other WebViews; it is
        // installed before loadUrl so it covers the first load.
        ServiceWorkerController.getInstance()
            .setServiceWorkerClient(ServiceWorkerInterceptor());
        webView = findViewById(R.id.webView);
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.settings.javaScriptEnabled = true
        // Drop the WebView marker from the user agent
        val userAgent = webView.settings.userAgentString.replace("; wv", "");
        // For example, "(Linux; Android 10; wv)" becomes "(Linux; Android 10)".
        webView.settings.userAgentString=userAgent
        webView.webViewClient = object : WebViewClient() {


            // Runs after every page load, including later ones, and hides the loading view each
            // time.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                mXhmmEmptyLayout.hide();
            }

            // Returning true stops the WebView from trying to load the custom-scheme URL itself.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                // Intercept the OAuth redirect and exchange the code for a token
                if (url?.startsWith(redirectUri) == true) {
                    // The query parameters are decoded once, when they are read.
                    val decodeUrl = url
                    // Only redirects that carry a code start the exchange; any other redirect is
                    // just blocked by the return below.
                    if (decodeUrl.contains("code=")) {
                        // getQueryParameter decodes each value, so the code and state are compared
                        // and sent in plain form.
                        val split = Uri.parse(decodeUrl)
                        val code = split.getQueryParameter("code")
                        val stateResult = split.getQueryParameter("state")
                        // If the state does not match, the code is never exchanged and the
                        // activity closes without a result.
                        if (stateResult == state) {
                            // A missing code is sent as an empty string rather than null.
                            viewModel.getOAuth2AccessToken(
                                code?:"", codeVerifier,
                                clientId,
                                redirectUri
                            )
                                .observe(this@TwitterLoginActivity) {
                                    when (it) {
                                        is Response.Success -> {
                                            // A success with null data closes the screen with no
                                            // result.
                                            if (it.data != null) {
                                                // The bearer token is set up first, and getMyUser is
                                                // only called after a token has been received.
                                                viewModel.initClients(
                                                    OAuth2Bearer(
                                                        (it.data as OAuth2PKCEResponse).access_token
                                                    )
                                                )
                                                viewModel.getMyUser()
                                                    .observe(this@TwitterLoginActivity) {
                                                        when (it) {
                                                            is Response.Success -> {
                                                              // If this cast yields null, or the inner data is
                                                              // null, no result is set and finish() below returns
                                                              // RESULT_CANCELED, the activity default.
                                                              val data=  (it.data as UserResponse?);
                                                                if (data!=null){

                                                                    data.data?.let { data ->
                                                                        val imageProfileUrl =data.profile_image_url;
                                                                        val userName =data.username;
                                                                        val id =data.id;

                                                                        // The caller reads these three extras by these exact
                                                                        // keys.
                                                                        val intent = Intent()
                                                                        intent.putExtra("imageProfileUrl",imageProfileUrl);
                                                                        intent.putExtra("userName",userName);
                                                                        intent.putExtra("id",id);
                                                                        setResult(RESULT_OK,intent)

                                                                    }
                                                                }
                                                                // Closes on success whether or not a result was set.
                                                                finish()
                                                            }

                                                            else -> finish()
                                                        }
                                                    }
                                            } else finish()
                                        }

                                        else -> finish()

                                    }

                                }
                        } else {
                            finish()
                        }
                    }
                    // Every URL that starts with the redirect scheme is consumed here, whatever
                    // its contents.
                    return true
                }
                // Every other URL is loaded by the WebView as usual.
                return false
            }
        }
        webView.loadUrl(url)
    }

    override fun finish() {
        // The WebView is cleared and destroyed first; after destroy() it must not be touched
        // again.
        webView.clearMatches()
        webView.clearSslPreferences()
        webView.clearHistory()
        webView.clearFormData()
        webView.clearCache(true)
        webView.destroy()
        // CookieManager and WebStorage are process-wide, so this clears cookies and storage for
        // every WebView in the app, not only this one; with a null callback the removal completes
        // asynchronously.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().removeSessionCookie()
        WebStorage.getInstance().deleteAllData()
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is chosen before super.onCreate so that it is in place when the base class
        // builds the layout.
        setThemeByMode(R.style.main_theme,R.style.main_theme_dark)
        super.onCreate(savedInstanceState)
    }
}
