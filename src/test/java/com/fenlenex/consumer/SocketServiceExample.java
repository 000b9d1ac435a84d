/*
 * Runs a non-web Spring context that imports the library's configuration. It takes the two client
 * beans from that context and calls them in order for the MAC in the first argument. The tests
 * also use this class as their application.
 */
package com.fenlenex.consumer;

import com.fenlenex.framework.domain.Device;
import com.fenlenex.socketservice.SocketServiceConfiguration;
import com.fenlenex.socketservice.client.APISeverClient;
import com.fenlenex.socketservice.client.DeviceServerClient;

import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Import;

/**
 * A consumer of the library: saves a device with the MAC given, generates its key and prints both read back.
 */
@SpringBootApplication
@Import(SocketServiceConfiguration.class)
public class SocketServiceExample {

	public static void main(String[] args) {
		// With no argument this throws before any context starts.
		String mac = args[0];
		try (ConfigurableApplicationContext context = new SpringApplicationBuilder(SocketServiceExample.class)
				.web(WebApplicationType.NONE).run(args)) {
			DeviceServerClient deviceServerClient = context.getBean(DeviceServerClient.class);
			APISeverClient apiSeverClient = context.getBean(APISeverClient.class);
			Device device = new Device();
			device.setDeviceMac(mac);
			// Saving comes first because the stub generates keys only for MACs that have a record;
			// the context closes when the try ends.
			System.out.println("saveDeviceInfo: " + deviceServerClient.saveDeviceInfo(device));
			System.out.println("generateKey: " + apiSeverClient.generateKey(mac));
			System.out.println("device: " + deviceServerClient.getDevice(mac));
			System.out.println("key: " + deviceServerClient.getKey(mac));
		}
	}
}
