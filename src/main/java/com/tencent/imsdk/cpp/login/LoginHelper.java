/*
 * Bridges native login requests into IMLogin: each method wraps the caller's tag in a new
 * IMLoginListener that forwards results to IMLoginNativeListener.OnLoginNotify. It installs that
 * listener and then starts a permission login, quick login or channel bind.
 */
package com.tencent.imsdk.cpp.login;

import com.tencent.imsdk.sns.api.IMLogin;
import com.tencent.imsdk.sns.api.IMLoginListener;
import com.tencent.imsdk.sns.base.IMLoginResult;

import java.util.List;

public class LoginHelper extends IMLogin {

    /**
     * A single static lock shared by all three methods.
     */
    private static final Object lock = new Object();
    public static void loginWithPermissions(final int theCallbackTag, final List<String> permissions, final boolean withGuest) {
        int thisTag;
        synchronized (lock) {
            // thisTag is assigned once, so it is effectively final and the anonymous listener
            // below can capture it.
            thisTag = theCallbackTag;
        }

        IMLoginListener thisListener = new IMLoginListener() {
            @Override
            public void onLogin(IMLoginResult result) {
                IMLoginNativeListener.OnLoginNotify(result, thisTag);
            }
        };

        // Installed before the request starts so this call's result is reported with thisTag.
        IMLogin.setListener(thisListener);

        IMLogin.loginWithPermissions(permissions, withGuest);
    }
    
    public static void quickLogin(final int theCallbackTag) {
        int thisTag;
        synchronized (lock) {
            thisTag = theCallbackTag;
            IMLogin.getListener();
        }

        IMLoginListener thisListener = new IMLoginListener() {
            @Override
            public void onLogin(IMLoginResult result) {
            	IMLoginNativeListener.OnLoginNotify(result, thisTag);
            }
        };

        IMLogin.setListener(thisListener);

        // The quick-login outcome arrives through the listener set just above.
        IMLogin.quickLogin();
    }
    
    public static void bind(final int theCallbackTag, String channel) {
    	int thisTag;
        synchronized (lock) {
            thisTag = theCallbackTag;
            IMLogin.getListener();
        }

        IMLoginListener thisListener = new IMLoginListener() {
        	@Override
        	public void onLogin(IMLoginResult result) {
        		IMLoginNativeListener.OnLoginNotify(result, thisTag);
        	}
        };
        
        IMLogin.setListener(thisListener);
        
        // Binding reports its result through the same onLogin path as a login.
        IMLogin.bind(channel);
    }



}
