/*
 * Implements the delivery client with null results: getTestDevice logs one error naming itself
 * before returning null, and getTestDevices returns null without logging.
 */
package com.fenlenex.socketservice.client.hystrix;

import com.fenlenex.framework.domain.delivery.ServerAO;
import com.fenlenex.socketservice.client.DeliveryClient;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestParam;

@Component
public class DeliveryServerHystrix implements DeliveryClient {

	private static final Logger LOGGER = LoggerFactory.getLogger(DeliveryServerHystrix.class);

	@Override
	public ServerAO getTestDevice(@RequestParam("mac") String mac, @RequestParam("version") String version,@RequestParam("tag") String tag) {
		LOGGER.error("server-socket-service / getTestDevice : 断路器异常！");
		return null;
	}

	@Override
	public List<ServerAO> getTestDevices() {
		// Null rather than an empty list, so callers iterating the result must check for null
		// first.
		return null;
	}


}
