// Stands in for X (Twitter)'s OAuth 2.0 endpoints and its v2 user lookup, which can't be had here: the
// authorization page (GET /i/oauth2/authorize, answered at once for a test account, as if the user had signed
// in and allowed the app), the token exchange with the PKCE check (POST /2/oauth2/token) and users/me
// (GET /2/users/me with the bearer it issued). The app reaches it through its "twitter_host" setting.
package server;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Routes the three X OAuth 2.0 paths to handlers that share two in-memory maps. Authorize stores a
 * grant under a fresh code, token removes that code so each one works only once, checks the
 * client, the redirect and the PKCE verifier, then stores a bearer, and me looks that bearer up.
 */
final class XAuthServer {
    /** The X account that signs in: id, name, username. */
    static final String[] ACCOUNT = {"1000000001", "Test X User", "x_test_user"};

    private final String base;
    /** code → the authorization request it was issued for (client_id, redirect_uri, scope, challenge, method) */
    private final Map<String, JsonObject> codes = new ConcurrentHashMap<>();
    /** bearer token → scope */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    XAuthServer(String base) {
        this.base = base;
    }

    /** Answers the X paths; null for any other. */
    MockResponse serve(RecordedRequest r, String body) {
        HttpUrl url = r.getRequestUrl();
        String path = url.encodedPath();
        if (path.equals("/i/oauth2/authorize") && "GET".equals(r.getMethod())) return authorize(url);
        if (path.equals("/2/oauth2/token") && "POST".equals(r.getMethod())) return token(HttpUrl.get("http://x/?" + body));
        if (path.equals("/2/users/me") && "GET".equals(r.getMethod())) return me(url, r.getHeader("Authorization"));
        return null;
    }

    private MockResponse authorize(HttpUrl q) {
        String redirect = q.queryParameter("redirect_uri"), challenge = q.queryParameter("code_challenge");
        if (!"code".equals(q.queryParameter("response_type")) || empty(q.queryParameter("client_id")) || empty(redirect) || empty(challenge))
            return error(400, "invalid_request", "response_type, client_id, redirect_uri and code_challenge are required");
        String code = UUID.randomUUID().toString().replace("-", "");
        JsonObject grant = NewsBackend.obj("client_id", q.queryParameter("client_id"), "redirect_uri", redirect,
                "scope", String.valueOf(q.queryParameter("scope")), "challenge", challenge,
                "method", q.queryParameter("code_challenge_method") == null ? "plain" : q.queryParameter("code_challenge_method"));
        codes.put(code, grant);
        String location = redirect + (redirect.contains("?") ? "&" : "?") + "state=" + enc(String.valueOf(q.queryParameter("state"))) + "&code=" + code;
        return new MockResponse().setResponseCode(302).addHeader("Location", location);
    }

    private MockResponse token(HttpUrl form) {
        JsonObject grant = form.queryParameter("code") == null ? null : codes.remove(form.queryParameter("code"));
        if (!"authorization_code".equals(form.queryParameter("grant_type")) || grant == null)
            return error(400, "invalid_request", "Value passed for the authorization code was invalid.");
        if (!NewsBackend.str(grant, "client_id").equals(form.queryParameter("client_id"))
                || !NewsBackend.str(grant, "redirect_uri").equals(form.queryParameter("redirect_uri")))
            return error(400, "invalid_request", "client_id or redirect_uri does not match the authorization.");
        String verifier = String.valueOf(form.queryParameter("code_verifier"));
        String expected = "S256".equals(NewsBackend.str(grant, "method")) ? s256(verifier) : verifier;
        if (!expected.equals(NewsBackend.str(grant, "challenge")))
            return error(400, "invalid_request", "Value passed for the code verifier did not match the code challenge.");
        String token = "xt-" + UUID.randomUUID();
        tokens.put(token, NewsBackend.str(grant, "scope"));
        return json(200, NewsBackend.obj("token_type", "bearer", "expires_in", 7200, "access_token", token,
                "scope", NewsBackend.str(grant, "scope")));
    }

    private MockResponse me(HttpUrl q, String authorization) {
        // Issued bearers are never dropped here, so a token stays valid past the 7200 seconds it
        // reports, unlike X, where access tokens expire.
        String scope = authorization == null || !authorization.startsWith("Bearer ") ? null : tokens.get(authorization.substring(7));
        if (scope == null) return json(401, NewsBackend.obj("title", "Unauthorized", "type", "about:blank", "status", 401, "detail", "Unauthorized"));
        // Only users.read is checked here, while X also requires tweet.read for this lookup.
        if (!scope.contains("users.read")) return json(403, NewsBackend.obj("title", "Forbidden", "status", 403, "detail", "users.read scope needed"));
        JsonObject user = NewsBackend.obj("id", ACCOUNT[0], "name", ACCOUNT[1], "username", ACCOUNT[2]);
        String fields = q.queryParameter("user.fields");
        if (fields != null && fields.contains("profile_image_url")) user.addProperty("profile_image_url", base + "img/" + ACCOUNT[2] + "_normal.png");
        return json(200, NewsBackend.obj("data", user));
    }

    private static MockResponse error(int status, String error, String description) {
        return json(status, NewsBackend.obj("error", error, "error_description", description));
    }

    private static MockResponse json(int status, JsonObject o) {
        return new MockResponse().setResponseCode(status).addHeader("Content-Type", "application/json;charset=utf-8").setBody(o.toString());
    }

    private static String s256(String verifier) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
