/*
 * Base callbacks with empty bodies; MainHttpClientAsyncITEM calls them, so subclasses override
 * only the events they need.
 */
package com.alrizo.mytmuzik.sarkievreni.Managers;

public class HttpDataEntityAsyncITEM {
	public void onSuccess( String responseBody ) {
	}

	public void onLoadCaches( String timerString ) {
	}

	public void onFinish() {
	}

	public void onStart() {
	}

	public void onFailure( String statusCode , String details ) {
	}
}
