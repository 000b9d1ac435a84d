/*
 * Checks what each client returns when nothing answers on the configured port. Its own context
 * points server-socket-service.port at a port that was found free and then released. The test
 * asserts the fixed values the clients give in place of a reply.
 */
package com.fenlenex.consumer;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.fenlenex.framework.domain.Device;
import com.fenlenex.framework.domain.order.DevicePay;
import com.fenlenex.framework.domain.order.PayParameter;
import com.fenlenex.framework.exception.SystemException;
import com.fenlenex.framework.orderem.DeviceHandleStateEnum;
import com.fenlenex.socketservice.client.APISeverClient;
import com.fenlenex.socketservice.client.DeliveryClient;
import com.fenlenex.socketservice.client.DeviceServerClient;
import com.fenlenex.socketservice.client.JobClient;
import com.fenlenex.socketservice.client.SocketServiceLoaclClient;
import com.fenlenex.socketservice.client.StoreBusinessClient;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

@SpringBootTest(classes = SocketServiceExample.class, webEnvironment = SpringBootTest.WebEnvironment.NONE)
class FallbackTest {

	@Autowired DeviceServerClient deviceServerClient;
	@Autowired APISeverClient apiSeverClient;
	@Autowired JobClient jobClient;
	@Autowired StoreBusinessClient storeBusinessClient;
	@Autowired DeliveryClient deliveryClient;
	@Autowired SocketServiceLoaclClient socketServiceLoaclClient;

	@DynamicPropertySource
	static void closedPort(DynamicPropertyRegistry registry) throws IOException {
		// Port 0 picks a free port, and the socket closes at the end of the try. getLocalPort
		// still reports the bound port when the supplier runs later.
		try (ServerSocket socket = new ServerSocket(0)) {
			registry.add("server-socket-service.port", socket::getLocalPort);
		}
	}

	@Test
	void eachClientAnswersWithItsFallbackWhenTheServiceIsDown() {
		Device device = deviceServerClient.getDevice("AA:00:00:00:00:01");
		assertThat(device.getDeviceMac()).isEqualTo("AA:00:00:00:00:01");
		// The expected fallback device echoes the MAC asked for, with bound state 10.
		assertThat(device.getBoundState()).isEqualTo(10);
		DevicePay devicePay = deviceServerClient.cancelOrder(new PayParameter());
		assertThat(devicePay.getHandleState()).isEqualTo(DeviceHandleStateEnum.FAIL);
		assertThat(devicePay.getErrCode()).isEqualTo("2002");
		// This call is expected to fail instead, with a SystemException at the root of the thrown
		// chain.
		assertThatThrownBy(() -> deviceServerClient.findPayInfo("AA:00:00:00:00:01")).hasRootCauseInstanceOf(SystemException.class);
		// The remaining calls are expected to give empty, false, zero or null rather than throw.
		assertThat(apiSeverClient.findAllDeviceCodingByMac(List.of("AA:00:00:00:00:01"))).isEmpty();
		assertThat(jobClient.emptyInstructAndResponseInstruct()).isFalse();
		assertThat(storeBusinessClient.reloadStoreMarket(List.of(1))).isZero();
		assertThat(deliveryClient.getTestDevice("AA:00:00:00:00:01", "1.0", "test")).isNull();
		assertThat(socketServiceLoaclClient.clearKeyRedis("AA:00:00:00:00:01", "key")).isFalse();
	}
}
