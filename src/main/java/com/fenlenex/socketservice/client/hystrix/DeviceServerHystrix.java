/*
 * Implements the device server client with canned results and contacts nothing. Most methods log
 * one error naming the method and return false or null. getDevice returns a new Device carrying
 * the requested MAC with bound state 10. cancelOrder and cancelRefund return a failed DevicePay
 * with error code 2002, getUserByDeviceMac returns a new BaseRes, and
 * getPayMsgByDevicemacAndPaycode returns its own argument. findPayInfo and getDeviceInfo throw
 * SystemException instead of returning, so callers of those two must handle it. The static logger
 * is the only shared state.
 */
package com.fenlenex.socketservice.client.hystrix;

import com.fenlenex.framework.domain.Device;
import com.fenlenex.framework.domain.DeviceThreadLocal;
import com.fenlenex.framework.domain.order.DevicePay;
import com.fenlenex.framework.domain.order.PayMsgInfo;
import com.fenlenex.framework.domain.order.PayParameter;
import com.fenlenex.framework.domain.socket.ConnectionMsg;
import com.fenlenex.framework.domain.socket.ResponseInstruct;
import com.fenlenex.framework.exception.SystemException;
import com.fenlenex.framework.model.base.BaseRes;
import com.fenlenex.framework.model.redis.RedisParam;
import com.fenlenex.framework.orderem.DeviceHandleStateEnum;
import com.fenlenex.socketservice.client.DeviceServerClient;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Component
public class DeviceServerHystrix implements DeviceServerClient {
	
	/**
	 * The logger is named after the client interface rather than this class, so these lines fall
	 * under the interface's category in log configuration.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DeviceServerClient.class);

	@Override
	public boolean saveDeviceInfo(@RequestBody Device device) {
		LOGGER.error("server-socket-service / saveDeviceInfo : 断路器异常！");
		return false;
	}

	@Override
	public boolean modifyDeviceInfo(@RequestBody Device device) {
		LOGGER.error("server-socket-service / modifyDeviceInfo : 断路器异常！");
		return false;
	}

	@Override
	public String getKey(@RequestParam("deviceMac") String deviceMac) {
		LOGGER.error("server-socket-service / getKey : 断路器异常！");
		// Null, so callers needing the key must check before using it.
		return null;
	}

	@Override
	public Device getDevice(@RequestParam("deviceMac") String deviceMac) {
		LOGGER.error("server-socket-service / getDevice : 断路器异常！");
		// A fresh Device gives callers a non-null object; only the MAC from the request and bound
		// state 10 are set here.
		Device device = new Device();
		device.setDeviceMac(deviceMac);
		device.setBoundState(10);
		return device;
	}

	@Override
	public boolean updateDeviceState(@RequestBody ConnectionMsg connectionMsg) {
		LOGGER.error("server-socket-service / updateDeviceState : 断路器异常！");
		return false;
	}

	@Override
	public boolean modifyEncoding(@RequestBody Device device) {
		LOGGER.error("server-socket-service / modifyEncoding : 断路器异常！");
		return false;
	}

    @Override
    public boolean findIsDeviceInstruct(@RequestParam("deviceMac") String deviceMac) {
		LOGGER.error("server-socket-service / findIsDeviceInstruct : 断路器异常！");
		return false;
    }

	@Override
	public boolean findPaymentState(@RequestParam("deviceMac") String deviceMac) {
		LOGGER.error("server-socket-service / findPaymentState : 断路器异常！");
		return false;
	}

	@Override
	public Map<String, Object> findPayInfo(@RequestParam("deviceMac") String deviceMac) throws SystemException {
		LOGGER.error("server-socket-service / findPayInfo : 断路器异常！");
		// Throws instead of returning an empty map, so the failure reaches the caller as the
		// SystemException this method declares.
		throw new SystemException("findPayInfo : 断路器异常！");
	}

	@Override
	public void findOrderState(@RequestBody PayParameter payParameter) {
		// Void, so apart from this log line the caller gets no sign that nothing was done.
		LOGGER.error("server-socket-service / findOrderState : 断路器异常！");
	}

	@Override
	public DevicePay cancelOrder(@RequestBody PayParameter payParameter) {
		LOGGER.error("server-socket-service / cancelOrder : 断路器异常！");
		// The failed handle state, error code and message are set so that callers inspecting the
		// DevicePay see a failure rather than a null.
		DevicePay devicePay = new DevicePay();
		devicePay.setHandleState(DeviceHandleStateEnum.FAIL);
		devicePay.setErrCode("2002");
		devicePay.setErrMsg("F通讯异常！");
		return devicePay;
	}

	@Override
	public void refund(@RequestBody PayParameter payParameter) {
		LOGGER.error("server-socket-service / refund : 断路器异常！");
	}

	@Override
	public DevicePay cancelRefund(@RequestBody PayParameter payParameter) {
		LOGGER.error("server-socket-service / cancelRefund : 断路器异常！");
		// Same failure values as cancelOrder, built as a new object on each call.
		DevicePay devicePay = new DevicePay();
		devicePay.setHandleState(DeviceHandleStateEnum.FAIL);
		devicePay.setErrCode("2002");
		devicePay.setErrMsg("F通讯异常！");
		return devicePay;
	}

	@Override
	public boolean saveApiStreamReply(@RequestBody ResponseInstruct responseInstruct) {
		LOGGER.error("server-socket-service / saveApiStreamReply : 断路器异常！");
		return false;
	}

	@Override
	public boolean saveBatchApiStreamReply(List<ResponseInstruct> responseInstructs) {
		LOGGER.error("server-socket-service / saveBatchApiStreamReply : 断路器异常！");
		return false;
	}

	@Override
	public boolean findDeviceTask(@RequestParam("deviceMac") String deviceMac) {
		LOGGER.error("server-socket-service / findDeviceTask : 断路器异常！");
		return false;
	}

	@Override
	public boolean handleApiStreamReply(@RequestParam("deviceMac") String deviceMac,
			@RequestParam("nid") String nid, @RequestParam("content") String content) {
		LOGGER.error("server-socket-service / handleApiStreamReply : 断路器异常！");
		return false;
	}

	@Override
	public boolean saveLog(@RequestBody ResponseInstruct responseInstruct) {
		LOGGER.error("server-socket-service / saveLog : 断路器异常！");
		return false;
	}

	@Override
	public boolean saveBatchLog(List<ResponseInstruct> list) {
		LOGGER.error("server-socket-service / saveBatchLog : 断路器异常！");
		return false;
	}

	@Override
	public BaseRes getUserByDeviceMac(String deviceMac) {
		LOGGER.error("server-socket-service / getUserByDeviceMac : 断路器异常！");
		// A new BaseRes instead of null; no setter is called on it here.
		return new BaseRes();
	}

	@Override
	public PayMsgInfo getPayMsgByDevicemacAndPaycode(PayMsgInfo payMsgInfo) {
		LOGGER.error("server-socket-service / getPayMsgByDevicemacAndPaycode : 断路器异常！");
		// The argument is returned as the result and this method does not modify it, so the caller
		// gets back exactly what it sent.
		return payMsgInfo;
	}

	@Override
	public boolean addRedis(RedisParam redisParam) {
		LOGGER.error("server-socket-service/addRedis : 断路器异常！");
		return false;
	}

	@Override
	public DeviceThreadLocal getDeviceInfo(String deviceMac) throws SystemException {
		// Throws without logging, unlike findPayInfo, so the exception is the only record of this
		// call.
		throw new SystemException("获取设备信息断路器异常");
	}

	@Override
	public boolean updateDeviceInfo(ConnectionMsg connectionMsg) {
		return false;
	}


}
