/*
 * Exercises the business-facing calls (orders, device users, paged parameters, vendor configs,
 * test devices and store markets) through the client beans against the in-memory stub that
 * StandInTest starts. Each test uses its own MACs or ids. Where the stub may already hold entries
 * from other tests, the assertions use contains rather than exact lists.
 */
package com.fenlenex.consumer;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenlenex.framework.domain.Device;
import com.fenlenex.framework.domain.delivery.ServerAO;
import com.fenlenex.framework.domain.order.DevicePay;
import com.fenlenex.framework.domain.order.PayMsgInfo;
import com.fenlenex.framework.domain.order.PayParameter;
import com.fenlenex.framework.exception.SystemException;
import com.fenlenex.framework.model.base.BaseRes;
import com.fenlenex.framework.model.page.Page;
import com.fenlenex.framework.model.page.PageQuery;
import com.fenlenex.framework.model.pay.MarketPayInfo;
import com.fenlenex.framework.model.redis.RedisParam;
import com.fenlenex.framework.orderem.DeviceHandleStateEnum;
import com.fenlenex.socketservice.client.DeliveryClient;
import com.fenlenex.socketservice.client.StoreBusinessClient;
import com.fenlenex.socketservice.vo.api.DeviceConfigInfo;
import com.fenlenex.socketservice.vo.api.DeviceParameter;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class BusinessSideTest extends StandInTest {

	/**
	 * These come from the example's context; deviceServerClient and apiSeverClient are inherited
	 * from StandInTest.
	 */
	@Autowired DeliveryClient deliveryClient;
	@Autowired StoreBusinessClient storeBusinessClient;

	private PayParameter payParameter(String mac, String payCode) {
		PayParameter payParameter = new PayParameter();
		payParameter.setDeviceMac(mac);
		payParameter.setPayCode(payCode);
		return payParameter;
	}

	private PageQuery pageQuery(int pageNum, int pageSize) {
		PageQuery pageQuery = new PageQuery();
		pageQuery.setPageNum(pageNum);
		pageQuery.setPageSize(pageSize);
		return pageQuery;
	}

	@Test
	void ordersStayUnpaidUntilCancelled() throws SystemException {
		// The stub keeps one order per MAC, so two MACs give two separate unpaid orders, each with
		// the pay code pay- followed by its MAC.
		for (String mac : List.of("B1:00:00:00:00:01", "B1:00:00:00:00:02")) {
			RedisParam redisParam = new RedisParam();
			redisParam.setDeviceMac(mac);
			redisParam.setPayCode("pay-" + mac);
			redisParam.setAmount(new BigDecimal("12.50"));
			assertThat(deviceServerClient.addRedis(redisParam)).isTrue();
		}
		PayMsgInfo query = new PayMsgInfo();
		query.setDeviceMac("B1:00:00:00:00:02");
		query.setPayCode("pay-B1:00:00:00:00:02");
		// The order is found only because both the MAC and the pay code match the stored order.
		PayMsgInfo order = deviceServerClient.getPayMsgByDevicemacAndPaycode(query);
		assertThat(order.getAmount()).isEqualByComparingTo("12.50");
		assertThat(order.getState()).isZero();
		assertThat(deviceServerClient.findPayInfo("B1:00:00:00:00:01")).containsEntry("payCode", "pay-B1:00:00:00:00:01")
				.containsEntry("state", 0);
		// The stub answers false for every MAC, which agrees with the order still being unpaid.
		assertThat(deviceServerClient.findPaymentState("B1:00:00:00:00:01")).isFalse();
		// Both calls return nothing, so these lines only check that they complete without an
		// exception before the cancel.
		deviceServerClient.findOrderState(payParameter("B1:00:00:00:00:01", "pay-B1:00:00:00:00:01"));
		deviceServerClient.refund(payParameter("B1:00:00:00:00:01", "pay-B1:00:00:00:00:01"));

		// When a matching order was never paid the stub answers FAIL with 409. With no matching
		// order it answers 404, as happens further down after the cancel.
		DevicePay refundQuery = deviceServerClient.cancelRefund(payParameter("B1:00:00:00:00:01", "pay-B1:00:00:00:00:01"));
		assertThat(refundQuery.getHandleState()).isEqualTo(DeviceHandleStateEnum.FAIL);
		assertThat(refundQuery.getErrCode()).isEqualTo("409");
		// A wrong pay code matches nothing, so the order stays in place and the cancel on the next
		// line still finds it.
		assertThat(deviceServerClient.cancelOrder(payParameter("B1:00:00:00:00:01", "other")).getErrCode()).isEqualTo("404");
		assertThat(deviceServerClient.cancelOrder(payParameter("B1:00:00:00:00:01", "pay-B1:00:00:00:00:01")).getHandleState())
				.isEqualTo(DeviceHandleStateEnum.SUCCESS);
		// After the cancel, findPayInfo gives an empty map rather than null.
		assertThat(deviceServerClient.findPayInfo("B1:00:00:00:00:01")).isEmpty();
		assertThat(deviceServerClient.cancelRefund(payParameter("B1:00:00:00:00:01", "pay-B1:00:00:00:00:01")).getErrCode()).isEqualTo("404");
		// The second MAC's order still exists, so the null here comes from the pay-code mismatch
		// alone.
		query.setPayCode("other");
		assertThat(deviceServerClient.getPayMsgByDevicemacAndPaycode(query)).isNull();
	}

	@Test
	void theUserOfADeviceIsFound() {
		Device device = new Device();
		device.setDeviceMac("B2:00:00:00:00:01");
		device.setUserId(42);
		// The whole record is stored, including userId 42. The lookup returns that id as data with
		// code 200, and an unknown MAC gets code 404.
		deviceServerClient.saveDeviceInfo(device);
		BaseRes res = deviceServerClient.getUserByDeviceMac("B2:00:00:00:00:01");
		assertThat(res.getCode()).isEqualTo(200);
		assertThat(res.getData()).isEqualTo(42);
		assertThat(deviceServerClient.getUserByDeviceMac("B2:00:00:00:00:99").getCode()).isEqualTo(404);
	}

	@Test
	void deviceParametersArePagedAndUpdated() {
		// The stub seeds three parameters with ids 1 to 3. Page 1 of size 2 spans indexes 0 to 2,
		// giving ids 1 and 2 with total 3. Page 2 starts at index 2 and holds only id 3.
		Page<DeviceParameter> first = apiSeverClient.findAllParameterPage(pageQuery(1, 2));
		assertThat(first.getList()).hasSize(2);
		assertThat(first.getTotal()).isEqualTo(3);
		DeviceParameter last = apiSeverClient.findAllParameterPage(pageQuery(2, 2)).getList().get(0);
		assertThat(last.getId()).isNotIn(first.getList().get(0).getId(), first.getList().get(1).getId());

		last.setValue("changed");
		// The new value stays in the shared stub for later calls. An id with no parameter, such as
		// 99, updates nothing and gives false.
		assertThat(apiSeverClient.updateValueById(last)).isTrue();
		assertThat(apiSeverClient.findAllParameterPage(pageQuery(2, 2)).getList().get(0).getValue()).isEqualTo("changed");
		last.setId(99);
		assertThat(apiSeverClient.updateValueById(last)).isFalse();
	}

	@Test
	void vendorTestConfigsAreKeptAndCleared() {
		DeviceConfigInfo first = new DeviceConfigInfo();
		first.setBusinessId(11);
		first.setConfig("a");
		DeviceConfigInfo second = new DeviceConfigInfo();
		second.setBusinessId(12);
		second.setConfig("b");
		assertThat(apiSeverClient.updateDeviceConfigInfo(List.of(first, second))).isTrue();
		// contains rather than containsExactly, so the check does not depend on what else the stub
		// holds.
		assertThat(apiSeverClient.getTestBusineess()).contains(11, 12);
		// The id is sent as a string and parsed to an integer; the second removal finds nothing
		// and gives false.
		assertThat(apiSeverClient.clearConfigKeyRedis("11")).isTrue();
		assertThat(apiSeverClient.clearConfigKeyRedis("11")).isFalse();
		assertThat(apiSeverClient.getTestBusineess()).contains(12).doesNotContain(11);
	}

	@Test
	void testDevicesAreKept() {
		// getTestDevice stores the MAC, version and tag it receives and echoes them back, so one
		// call both registers and returns the device.
		assertThat(deliveryClient.getTestDevice("B3:00:00:00:00:01", "1.0", "alpha").getTag()).isEqualTo("alpha");
		deliveryClient.getTestDevice("B3:00:00:00:00:02", "2.0", "beta");
		assertThat(deliveryClient.getTestDevices()).extracting(ServerAO::getVersion).contains("1.0", "2.0");
	}

	@Test
	void storeMarketsAreAddedReloadedAndCleared() {
		MarketPayInfo first = new MarketPayInfo();
		first.setStoreId(1);
		MarketPayInfo second = new MarketPayInfo();
		second.setStoreId(2);
		assertThat(storeBusinessClient.addStoreMarket(List.of(first, second))).isTrue();
		// Counts how many of the ids have a stored market: 1 and 2 do and 3 does not, giving 2.
		assertThat(storeBusinessClient.reloadStoreMarket(List.of(1, 2, 3))).isEqualTo(2);
		assertThat(storeBusinessClient.clearStoreMarket(List.of(1))).isTrue();
		// Gives false because store 1 was just removed and store 3 never existed; only store 2
		// remains, so the reload counts 1.
		assertThat(storeBusinessClient.clearStoreMarket(List.of(1, 3))).isFalse();
		assertThat(storeBusinessClient.reloadStoreMarket(List.of(1, 2, 3))).isEqualTo(1);
	}
}
