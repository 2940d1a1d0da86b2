/*
 * A request body for initialization that computes a time-based signature once, during
 * construction.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

import com.dravator.xinhuasdk.utils.CryptoUtils;

public class InitParam extends BaseCommParam {

    public String sign;

    public InitParam(Context context) {
		super(context);
		sign = siganature();
	}

	/**
	 * The clock is read once into a local, so the same millis value goes inside the encoded input
	 * and is also appended in plain form. For millis 5000 the result is encode(encode(K) + "5000")
	 * + "5000", where K is the fixed string.
	 */
	String siganature() {
        long currentTimeMillis = System.currentTimeMillis();
        return CryptoUtils.encode(CryptoUtils.encode("SERVER_SIGN_KEY_PLACEHOLDER") + currentTimeMillis) + currentTimeMillis;
    }
}
