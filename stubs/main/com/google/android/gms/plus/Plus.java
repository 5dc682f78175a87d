// Stand-in for Google+ sign-in's API and scope names; the service is not rebuilt.
package com.google.android.gms.plus;

public class Plus {
	public static final String API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "plus.login";
}
