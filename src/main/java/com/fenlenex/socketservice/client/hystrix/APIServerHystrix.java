/*
 * Implements the API client interface with fixed results: each method returns null, false, an
 * empty string or a new empty list and does no other work. Most methods first write one error log
 * line naming the service and method. createGenerateKey, updateDeviceConfigInfo and the redis and
 * device clearing methods return false without logging. No state is kept between calls. Of the
 * methods returning objects, only findDeviceCodingByMac and findAllDeviceCodingByMac give non-null
 * results, so callers of the others must check for null.
 */
package com.fenlenex.socketservice.client.hystrix;

import com.fenlenex.framework.domain.Balance;
import com.fenlenex.framework.domain.cmdhandl.Instruct;
import com.fenlenex.framework.domain.cmdhandl.InstructResponse;
import com.fenlenex.framework.domain.socket.DeviceEncoding;
import com.fenlenex.framework.model.page.Page;
import com.fenlenex.framework.model.page.PageQuery;
import com.fenlenex.socketservice.client.APISeverClient;
import com.fenlenex.socketservice.vo.api.CreateGenerateKey;
import com.fenlenex.socketservice.vo.api.DeviceConfigInfo;
import com.fenlenex.socketservice.vo.api.DeviceParameter;
import com.fenlenex.socketservice.vo.api.PluDataDownloadReq;
import com.fenlenex.socketservice.vo.api.PluDataDownloadRes;
import com.fenlenex.socketservice.vo.api.FenlenexInstructResponse;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Component
public class APIServerHystrix implements APISeverClient {
	
	/**
	 * Static and final, so every instance shares one logger named after this class.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(APIServerHystrix.class);


	@Override
	public Page<DeviceParameter> findAllParameterPage(@RequestBody PageQuery pageQuery) {
		LOGGER.error("server-socket-service / findAllParameterPage : 断路器异常！");
		// Null rather than an empty page, so a caller reading the page's contents must check for
		// null first.
		return null;
	}

	@Override
	public boolean updateValueById(@RequestBody DeviceParameter deviceParameter) {
		LOGGER.error("server-socket-service / updateValueById : 断路器异常！");
		// False tells the caller the update did not happen.
		return false;
	}

	@Override
	public boolean generateKey(@RequestParam(name = "deviceMac") String deviceMac) {
		LOGGER.error("server-socket-service / generateKey : 断路器异常！");
		return false;
	}

	@Override
	public boolean createGenerateKey(CreateGenerateKey createGenerateKey) {
		// Returns false without a log line, unlike the methods around it, so a call here leaves no
		// trace in the error log.
		return false;
	}

	@Override
	public InstructResponse addDeviceInstructAndHandler(@RequestBody List<Instruct> instructList) {
		LOGGER.error("server-socket-service / addDeviceInstructAndHandler : 断路器异常！");
		return null;
	}

	@Override
	public List<PluDataDownloadRes> addMoreDeviceInstructAndHandler(@RequestBody PluDataDownloadReq pluDataDownloadReq) {
		LOGGER.error("server-socket-service / addMoreDeviceInstructAndHandler : 断路器异常！");
		return null;
	}

	@Override
	public FenlenexInstructResponse findSuccessReturn(@RequestBody Instruct instruct) {
		LOGGER.error("server-socket-service / findSuccessReturn : 断路器异常！");
		return null;
	}

	@Override
	public List<FenlenexInstructResponse> findMoreSuccessReturn(Instruct instruct) {
		LOGGER.error("server-socket-service / findMoreSuccessReturn : 断路器异常！");
		return null;
	}

	@Override
	public String findDeviceCodingByMac(@RequestParam(name = "deviceMac") String deviceMac) {
		LOGGER.error("server-socket-service / findDeviceCodingByMac : 断路器异常！");
		// An empty string rather than null, so callers can compare or concatenate the result
		// without a null check.
		return "";
	}

	@Override
	public List<DeviceEncoding> findAllDeviceCodingByMac(List<String> deviceMacs) {
		LOGGER.error("server-socket-service / findAllDeviceCodingByMac : 断路器异常！");
		// A new ArrayList on each call, so a caller may add to the returned list without affecting
		// later calls.
		return new ArrayList<>();
	}

	@Override
	public List<Integer> getTestBusineess() {
		LOGGER.error("server-socket-service / getTestBusineess : 断路器异常！");
		// Null, not an empty list, unlike findAllDeviceCodingByMac.
		return null;
	}
	
	@Override
	public boolean updateBoundState(@RequestBody Balance balance) {
		LOGGER.error("server-socket-service / updateBoundState : 断路器异常！");
		return false;
	}

	@Override
	public boolean updateBoundStates(List<Balance> balances) {
		LOGGER.error("server-socket-service / updateBoundStates : 断路器异常！");
		return false;
	}
	
	@Override
	public boolean delDevice(Balance balanceUpdate) {
		LOGGER.error("server-socket-service / delDevice : 断路器异常！");
		return false;
	}

	@Override
	public boolean updateDeviceConfigInfo(List<DeviceConfigInfo> deviceConfigInfos) {
		// This and every following method return false with no log line.
		return false;
	}

	@Override
	public boolean clearKeyRedis(String macs, String key) {
		return false;
	}

	@Override
	public boolean clearAllKeyRedis(String macs) {
		return false;
	}

	@Override
	public boolean clearConfigKeyRedis(String businessId) {
		return false;
	}

	@Override
	public boolean clearAllDevicesKeyRedis(String key) {
		return false;
	}

	@Override
	public boolean clearDeviceInfo(String macs) {
		return false;
	}

	@Override
	public boolean clearDeviceInfoWithSgin(String macs, String sign) {
		return false;
	}

	@Override
	public boolean clearDeviceCashAndConfig(String macs) {
		return false;
	}

}
