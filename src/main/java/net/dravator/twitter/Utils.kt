package net.dravator.twitter

import java.net.URLEncoder

/** RFC 3986 percent-encoding, as OAuth 1.0a signs it: spaces as %20, "*" encoded, "~" kept. */
fun urlEncodeString(value: String): String =
    URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~")
