package com.gartavia.container;

/** Hands JuHeSdk the channel container of this build: the WanNeng one, created once. */
public class JuHeSdkContainer {
	private static IContainer container;

	public static IContainer getInstance() {
		if (container == null) {
			container = new JuHeSdkContainer_WanNeng();
		}
		return container;
	}
}
