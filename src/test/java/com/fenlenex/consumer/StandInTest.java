/*
 * Base class for the tests that talk to the stub. Its property source starts the stub as a
 * separate Spring application in the same JVM and hands that application's port to the clients'
 * context.
 */
package com.fenlenex.consumer;

import com.fenlenex.socketservice.client.APISeverClient;
import com.fenlenex.socketservice.client.DeviceServerClient;
import com.fenlenex.stub.ServerSocketServiceStub;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The clients as the example's context registers them, calling the stand-in, started once on a free port.
 */
@SpringBootTest(classes = SocketServiceExample.class, webEnvironment = SpringBootTest.WebEnvironment.NONE)
abstract class StandInTest {

	@Autowired DeviceServerClient deviceServerClient;
	@Autowired APISeverClient apiSeverClient;

	@DynamicPropertySource
	static void standIn(DynamicPropertyRegistry registry) {
		// server.port=0 lets the server choose a free port, and local.server.port reads back the
		// one it chose.
		String port = SpringApplication.run(ServerSocketServiceStub.class, "--server.port=0").getEnvironment()
				.getProperty("local.server.port");
		registry.add("server-socket-service.port", () -> port);
	}
}
