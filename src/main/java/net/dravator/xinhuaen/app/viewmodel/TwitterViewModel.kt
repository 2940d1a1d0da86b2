/*
 * Exchanges an OAuth2 PKCE authorization code for a token, then keeps the bearer and the clients
 * built from it for later Twitter calls. Each request starts a coroutine in viewModelScope and
 * returns a fresh LiveData that receives the one result through postValue. getMyUser needs
 * initClients to have been given a non-null bearer first.
 */
package net.dravator.xinhuaen.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import net.dravator.twitter.api.Response
import net.dravator.twitter.authentication.Authentication2
import net.dravator.twitter.authentication.OAuth2PKCEResponse
import net.dravator.twitter.authentication.oauth.OAuth2Bearer
import net.dravator.twitter.dtos.user.response.UserResponse
import net.dravator.twitter.tweets.stream.TweetsStream
import net.dravator.twitter.user.UserAuth2

class TwitterViewModel: ViewModel() {
    private lateinit var authentication2 : Authentication2
    private var tweetsStream: TweetsStream? = null
    private lateinit var userAuth2: UserAuth2
    private var bearer: OAuth2Bearer? = null

    fun getMyUser(): LiveData<Response<UserResponse>> {
        val result = MutableLiveData<Response<UserResponse>>()
        viewModelScope.launch {
            // userAuth2 is lateinit, so reaching this before initClients got a bearer throws
            // UninitializedPropertyAccessException inside the coroutine.
            val myUser =userAuth2.getMyUser()
            result.postValue(myUser)
        }
        return  result
    }

    fun getBearer():OAuth2Bearer? {
        return bearer
    }

    fun getOAuth2AccessToken(
        code: String,
        challenge: String,
        clientId: String,
        callbackUrl: String
    ): LiveData<Response<OAuth2PKCEResponse>> {
        // This is replaced on every call, so each exchange uses only its own code and client id.
        authentication2 = Authentication2(code,clientId)
        val result = MutableLiveData<Response<OAuth2PKCEResponse>>()
        viewModelScope.launch {
            val response = authentication2.getAccessToken(callbackUrl, challenge)
            result.postValue(response)
        }
        return result
    }

    fun initClients(bearer:OAuth2Bearer?) {
        // A null bearer leaves the stored bearer and every client unchanged.
        bearer?.let {
            this.bearer = it
            this.tweetsStream = TweetsStream(bearer)
            this.userAuth2 = UserAuth2(it)
        }
    }
}
