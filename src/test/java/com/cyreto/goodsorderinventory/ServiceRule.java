package com.cyreto.goodsorderinventory;

import java.io.File;

import org.junit.rules.ExternalResource;

import soapservice.SoapService;

/** Runs the web service's stand-in around each test, with the app pointed at it. */
public class ServiceRule extends ExternalResource {

	private SoapService service;
	private boolean running;

	@Override
	protected void before() throws Throwable {
		start();
	}

	/** Brings the service (back) up. */
	void start() throws Exception {
		service = AppStart.startService();
		running = true;
	}

	@Override
	protected void after() {
		stop();
	}

	/** Takes the service down, as a lost connection would. */
	void stop() {
		if (running) {
			service.stop();
			running = false;
		}
	}

	File getOutbox() {
		return service.getOutbox();
	}
}
