// Stand-in for AdMob's MediationAdRequest: only the testing flag that custom events read.
package com.google.ads.mediation;

public class MediationAdRequest {
	private final boolean testing;

	public MediationAdRequest(boolean testing) {
		this.testing = testing;
	}

	public boolean isTesting() {
		return testing;
	}
}
