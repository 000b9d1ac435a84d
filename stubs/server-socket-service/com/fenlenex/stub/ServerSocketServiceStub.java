/*
 * Spring MVC controller whose endpoints under /socketService read and write concurrent in-memory
 * maps shared by all requests. The maps hold device records by MAC, a per-MAC cache of named
 * strings, waiting instructions and download tasks by random UUID nid, replies by nid, a reply
 * log, and one order per MAC. They also hold three seeded parameters ordered by id, plus config,
 * test-device and store-market maps. Queuing assigns a nid, and a reply whose nid and MAC match a
 * waiting entry moves that entry to the replies. Lookups through entries use a throwaway empty map
 * for a MAC with no cache, so they create no cache entry.
 */
package com.fenlenex.stub;

import com.fenlenex.framework.domain.Balance;
import com.fenlenex.framework.domain.Device;
import com.fenlenex.framework.domain.DeviceThreadLocal;
import com.fenlenex.framework.domain.cmdhandl.Instruct;
import com.fenlenex.framework.domain.cmdhandl.InstructResponse;
import com.fenlenex.framework.domain.delivery.ServerAO;
import com.fenlenex.framework.domain.order.DevicePay;
import com.fenlenex.framework.domain.order.PayMsgInfo;
import com.fenlenex.framework.domain.order.PayParameter;
import com.fenlenex.framework.domain.socket.ConnectionMsg;
import com.fenlenex.framework.domain.socket.DeviceEncoding;
import com.fenlenex.framework.domain.socket.ResponseInstruct;
import com.fenlenex.framework.model.base.BaseRes;
import com.fenlenex.framework.model.page.Page;
import com.fenlenex.framework.model.page.PageQuery;
import com.fenlenex.framework.model.pay.MarketPayInfo;
import com.fenlenex.framework.model.redis.RedisParam;
import com.fenlenex.framework.orderem.DeviceHandleStateEnum;
import com.fenlenex.socketservice.vo.api.CreateGenerateKey;
import com.fenlenex.socketservice.vo.api.DeviceConfigInfo;
import com.fenlenex.socketservice.vo.api.DeviceParameter;
import com.fenlenex.socketservice.vo.api.FenlenexInstructResponse;
import com.fenlenex.socketservice.vo.api.PluDataDownloadReq;
import com.fenlenex.socketservice.vo.api.PluDataDownloadRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Consumer;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the remote server-socket-service, which talks to the scales over sockets and is not
 * part of this project. It keeps everything in memory and answers from what earlier calls sent;
 * false or null marks input that matches nothing. Its port is the setting server.port.
 * Payment is a billing stand-in: every order stays unpaid, and nothing here marks one paid.
 */
@SpringBootApplication
@RestController
@RequestMapping("/socketService")
public class ServerSocketServiceStub {

	private final Map<String, Device> devices = new ConcurrentHashMap<>();
	/** The cache: named entries (key, timeZone) per MAC. */
	private final Map<String, Map<String, String>> cache = new ConcurrentHashMap<>();
	/** Waiting instructions and download tasks by nid; the replies to them by nid. */
	private final Map<String, Instruct> instructs = new ConcurrentHashMap<>();
	private final Map<String, Instruct> tasks = new ConcurrentHashMap<>();
	private final Map<String, ResponseInstruct> replies = new ConcurrentHashMap<>();
	private final List<ResponseInstruct> replyLog = Collections.synchronizedList(new ArrayList<>());
	/** Orders by MAC; state 0 is unpaid. */
	private final Map<String, PayMsgInfo> orders = new ConcurrentHashMap<>();
	private final Map<Integer, DeviceParameter> parameters = new ConcurrentSkipListMap<>();
	/** Vendor test configs by businessId, test devices by MAC, store market configs by storeId. */
	private final Map<Integer, String> configs = new ConcurrentHashMap<>();
	private final Map<String, ServerAO> testDevices = new ConcurrentHashMap<>();
	private final Map<Integer, MarketPayInfo> storeMarkets = new ConcurrentHashMap<>();

	public ServerSocketServiceStub() {
		for (String[] nameAndValue : new String[][] { { "weightUnit", "kg" }, { "printCopies", "1" }, { "brightness", "80" } }) {
			DeviceParameter parameter = new DeviceParameter();
			parameter.setId(parameters.size() + 1);
			parameter.setName(nameAndValue[0]);
			parameter.setValue(nameAndValue[1]);
			parameters.put(parameter.getId(), parameter);
		}
	}

	public static void main(String[] args) {
		SpringApplication.run(ServerSocketServiceStub.class, args);
	}

	// Device records

	@PostMapping("/socket/saveDeviceInfo")
	public boolean saveDeviceInfo(@RequestBody Device device) {
		devices.put(device.getDeviceMac(), device);
		return true;
	}

	@PostMapping("/socket/modifyDeviceInfo")
	public boolean modifyDeviceInfo(@RequestBody Device device) {
		return devices.replace(device.getDeviceMac(), device) != null;
	}

	@PostMapping("/socket/getDevice")
	public Device getDevice(@RequestParam("deviceMac") String deviceMac) {
		return devices.get(deviceMac);
	}

	@PostMapping("/socket/getDeviceInfo")
	public DeviceThreadLocal getDeviceInfo(@RequestParam("mac") String mac) {
		Device device = devices.get(mac);
		if (device == null) {
			return null;
		}
		DeviceThreadLocal info = new DeviceThreadLocal();
		info.setDeviceMac(mac);
		info.setEncoding(device.getEncoding());
		info.setIp(device.getIp());
		info.setState(device.getState());
		info.setKey(getKey(mac));
		return info;
	}

	@PostMapping("/socket/updateDeviceInfo")
	public boolean updateDeviceInfo(@RequestBody ConnectionMsg connectionMsg) {
		return update(connectionMsg.getDeviceMac(), device -> {
			device.setIp(connectionMsg.getIp());
			device.setState(connectionMsg.getState());
		});
	}

	@PostMapping("/socket/updateDeviceState")
	public boolean updateDeviceState(@RequestBody ConnectionMsg connectionMsg) {
		return update(connectionMsg.getDeviceMac(), device -> device.setState(connectionMsg.getState()));
	}

	@PostMapping("/socket/modifyEncoding")
	public boolean modifyEncoding(@RequestBody Device device) {
		return update(device.getDeviceMac(), kept -> kept.setEncoding(device.getEncoding()));
	}

	@PostMapping("/api/findDeviceCodingByMac")
	public String findDeviceCodingByMac(@RequestParam("deviceMac") String deviceMac) {
		Device device = devices.get(deviceMac);
		return device == null ? null : device.getEncoding();
	}

	@PostMapping("/api/findAllDeviceCodingByMac")
	public List<DeviceEncoding> findAllDeviceCodingByMac(@RequestBody List<String> macs) {
		List<DeviceEncoding> encodings = new ArrayList<>();
		for (String mac : macs) {
			Device device = devices.get(mac);
			if (device != null) {
				DeviceEncoding encoding = new DeviceEncoding();
				encoding.setDeviceMac(mac);
				encoding.setEncoding(device.getEncoding());
				encodings.add(encoding);
			}
		}
		return encodings;
	}

	@PostMapping("/api/updateBoundState")
	public boolean updateBoundState(@RequestBody Balance balance) {
		return update(balance.getDeviceMac(), device -> device.setBoundState(balance.getBoundState()));
	}

	@PostMapping("/api/updateBoundStates")
	public boolean updateBoundStates(@RequestBody List<Balance> balances) {
		boolean all = true;
		for (Balance balance : balances) {
			all &= updateBoundState(balance);
		}
		return all;
	}

	@PostMapping("/api/delDevice")
	public boolean delDevice(@RequestBody Balance balance) {
		return devices.remove(balance.getDeviceMac()) != null;
	}

	// Keys and the cache

	@PostMapping("/api/generateKey")
	public boolean generateKey(@RequestParam("deviceMac") String deviceMac) {
		if (!devices.containsKey(deviceMac)) {
			return false;
		}
		cache.computeIfAbsent(deviceMac, mac -> new ConcurrentHashMap<>()).put("key", UUID.randomUUID().toString().replace("-", ""));
		return true;
	}

	@PostMapping("/api/createGenerateKey")
	public boolean createGenerateKey(@RequestBody CreateGenerateKey createGenerateKey) {
		if (!generateKey(createGenerateKey.getMac())) {
			return false;
		}
		entries(createGenerateKey.getMac()).put("timeZone", createGenerateKey.getTimeZone());
		return true;
	}

	@PostMapping("/socket/getKey")
	public String getKey(@RequestParam("deviceMac") String deviceMac) {
		return entries(deviceMac).get("key");
	}

	@PostMapping("/local/clearKeyRedis")
	public boolean clearKeyRedis(@RequestParam("macs") String macs, @RequestParam("key") String key) {
		boolean cleared = false;
		for (String mac : macs.split(",")) {
			cleared |= entries(mac).remove(key) != null;
		}
		return cleared;
	}

	@PostMapping("/local/clearAllKeyRedis")
	public boolean clearAllKeyRedis(@RequestParam("macs") String macs) {
		boolean cleared = false;
		for (String mac : macs.split(",")) {
			Map<String, String> removed = cache.remove(mac);
			cleared |= removed != null && !removed.isEmpty();
		}
		return cleared;
	}

	@PostMapping("/local/clearAllDevicesKeyRedis")
	public boolean clearAllDevicesKeyRedis(@RequestParam("key") String key) {
		boolean cleared = false;
		for (Map<String, String> macEntries : cache.values()) {
			cleared |= macEntries.remove(key) != null;
		}
		return cleared;
	}

	@PostMapping("/api/clearDeviceInfoWithSgin")
	public boolean clearDeviceInfoWithSgin(@RequestParam("macs") String macs, @RequestParam("sign") String sign) {
		boolean cleared = false;
		for (String mac : macs.split(",")) {
			String key = entries(mac).get("key");
			cleared |= key != null && !key.equals(sign) && entries(mac).remove("key", key);
		}
		return cleared;
	}

	@PostMapping("/api/clearDeviceInfo")
	public boolean clearDeviceInfo(@RequestParam("macs") String macs) {
		boolean cleared = false;
		for (String mac : macs.split(",")) {
			cleared |= devices.remove(mac) != null;
		}
		return cleared;
	}

	@PostMapping("/api/clearDeviceCashAndConfig")
	public boolean clearDeviceCashAndConfig(@RequestParam("macs") String macs) {
		boolean devicesCleared = clearDeviceInfo(macs);
		return clearAllKeyRedis(macs) || devicesCleared;
	}

	// Instructions and replies

	@PostMapping("/cmd/addDeviceInstructAndHandler")
	public InstructResponse addDeviceInstructAndHandler(@RequestBody List<Instruct> instructList) {
		InstructResponse response = new InstructResponse();
		response.setNids(new ArrayList<>());
		for (Instruct instruct : instructList) {
			response.getNids().add(queue(instructs, instruct.getDeviceMac(), instruct.getContent()));
		}
		return response;
	}

	@PostMapping("/cmd/addMoreDeviceInstructAndHandler")
	public List<PluDataDownloadRes> addMoreDeviceInstructAndHandler(@RequestBody PluDataDownloadReq pluDataDownloadReq) {
		List<PluDataDownloadRes> queued = new ArrayList<>();
		for (String mac : pluDataDownloadReq.getMacs()) {
			PluDataDownloadRes res = new PluDataDownloadRes();
			res.setMac(mac);
			res.setNid(queue(tasks, mac, pluDataDownloadReq.getContent()));
			queued.add(res);
		}
		return queued;
	}

	@PostMapping("/socket/findIsDeviceInstruct")
	public boolean findIsDeviceInstruct(@RequestParam("deviceMac") String deviceMac) {
		return instructs.values().stream().anyMatch(instruct -> deviceMac.equals(instruct.getDeviceMac()));
	}

	@PostMapping("/socket/findDeviceTask")
	public boolean findDeviceTask(@RequestParam("deviceMac") String deviceMac) {
		return tasks.values().stream().anyMatch(task -> deviceMac.equals(task.getDeviceMac()));
	}

	@PostMapping("/socket/handleApiStreamReply")
	public boolean handleApiStreamReply(@RequestParam("deviceMac") String mac, @RequestParam("nid") String nid,
			@RequestParam("content") String content) {
		ResponseInstruct reply = new ResponseInstruct();
		reply.setDeviceMac(mac);
		reply.setNid(nid);
		reply.setContent(content);
		return saveApiStreamReply(reply);
	}

	/** Keeps the reply to a waiting instruction or task of that MAC, which then waits no more. */
	@PostMapping("/socket/saveApiStreamReply")
	public boolean saveApiStreamReply(@RequestBody ResponseInstruct reply) {
		for (Map<String, Instruct> waiting : List.of(instructs, tasks)) {
			Instruct instruct = waiting.get(reply.getNid());
			if (instruct != null && instruct.getDeviceMac().equals(reply.getDeviceMac())) {
				waiting.remove(reply.getNid());
				replies.put(reply.getNid(), reply);
				return true;
			}
		}
		return false;
	}

	@PostMapping("/socket/saveBatchApiStreamReply")
	public boolean saveBatchApiStreamReply(@RequestBody List<ResponseInstruct> responseInstructs) {
		boolean all = true;
		for (ResponseInstruct reply : responseInstructs) {
			all &= saveApiStreamReply(reply);
		}
		return all;
	}

	@PostMapping("/cmd/findSuccessReturn")
	public FenlenexInstructResponse findSuccessReturn(@RequestBody Instruct instruct) {
		ResponseInstruct reply = replies.get(instruct.getNid());
		return reply == null || !reply.getDeviceMac().equals(instruct.getDeviceMac()) ? null : toResponse(reply);
	}

	@PostMapping("/cmd/findMoreSuccessReturn")
	public List<FenlenexInstructResponse> findMoreSuccessReturn(@RequestBody Instruct instruct) {
		return replies.values().stream().filter(reply -> reply.getDeviceMac().equals(instruct.getDeviceMac()))
				.map(this::toResponse).toList();
	}

	@PostMapping("/socket/saveLog")
	public boolean saveLog(@RequestBody ResponseInstruct reply) {
		return replyLog.add(reply);
	}

	@PostMapping("/socket/saveBatchLog")
	public boolean saveBatchLog(@RequestBody List<ResponseInstruct> responseInstructs) {
		return replyLog.addAll(responseInstructs);
	}

	@PostMapping("/job/emptyInstructAndResponseInstruct")
	public boolean emptyInstructAndResponseInstruct() {
		boolean any = !instructs.isEmpty() || !tasks.isEmpty() || !replies.isEmpty();
		instructs.clear();
		tasks.clear();
		replies.clear();
		return any;
	}

	// Payment

	@PostMapping("/socket/addRedis")
	public boolean addRedis(@RequestBody RedisParam redisParam) {
		PayMsgInfo order = new PayMsgInfo();
		order.setDeviceMac(redisParam.getDeviceMac());
		order.setPayCode(redisParam.getPayCode());
		order.setAmount(redisParam.getAmount());
		order.setState(0);
		orders.put(order.getDeviceMac(), order);
		return true;
	}

	@PostMapping("/socket/getPayMsgByDevicemacAndPaycode")
	public PayMsgInfo getPayMsgByDevicemacAndPaycode(@RequestBody PayMsgInfo payMsgInfo) {
		return order(payMsgInfo.getDeviceMac(), payMsgInfo.getPayCode());
	}

	@PostMapping("/socket/findPaymentState")
	public boolean findPaymentState(@RequestParam("deviceMac") String deviceMac) {
		return false;
	}

	@PostMapping("/socket/findPayInfo")
	public Map<String, Object> findPayInfo(@RequestParam("deviceMac") String deviceMac) {
		Map<String, Object> payInfo = new HashMap<>();
		PayMsgInfo order = orders.get(deviceMac);
		if (order != null) {
			payInfo.put("payCode", order.getPayCode());
			payInfo.put("amount", order.getAmount());
			payInfo.put("state", order.getState());
		}
		return payInfo;
	}

	/** An unpaid order has no state to fetch from a payment provider, and nothing to refund. */
	@PostMapping("/socket/findOrderState")
	public void findOrderState(@RequestBody PayParameter payParameter) {
	}

	@PostMapping("/socket/refund")
	public void refund(@RequestBody PayParameter payParameter) {
	}

	@PostMapping("/socket/cancelOrder")
	public DevicePay cancelOrder(@RequestBody PayParameter payParameter) {
		PayMsgInfo order = order(payParameter.getDeviceMac(), payParameter.getPayCode());
		if (order != null && orders.remove(order.getDeviceMac(), order)) {
			return devicePay(DeviceHandleStateEnum.SUCCESS, null, null);
		}
		return devicePay(DeviceHandleStateEnum.FAIL, "404", "no such order");
	}

	@PostMapping("/socket/refundQuery")
	public DevicePay cancelRefund(@RequestBody PayParameter payParameter) {
		if (order(payParameter.getDeviceMac(), payParameter.getPayCode()) == null) {
			return devicePay(DeviceHandleStateEnum.FAIL, "404", "no such order");
		}
		return devicePay(DeviceHandleStateEnum.FAIL, "409", "the order was never paid");
	}

	@PostMapping("/socket/getUserByDeviceMac")
	public BaseRes getUserByDeviceMac(@RequestParam("deviceMac") String deviceMac) {
		Device device = devices.get(deviceMac);
		BaseRes res = new BaseRes();
		res.setCode(device == null ? 404 : 200);
		res.setMsg(device == null ? "unknown device" : "success");
		res.setData(device == null ? null : device.getUserId());
		return res;
	}

	// Device parameters and vendor test configs

	@PostMapping("/api/findAllParameterPage")
	public Page<DeviceParameter> findAllParameterPage(@RequestBody PageQuery pageQuery) {
		List<DeviceParameter> all = new ArrayList<>(parameters.values());
		int from = Math.min((pageQuery.getPageNum() - 1) * pageQuery.getPageSize(), all.size());
		Page<DeviceParameter> page = new Page<>();
		page.setPageNum(pageQuery.getPageNum());
		page.setPageSize(pageQuery.getPageSize());
		page.setTotal(all.size());
		page.setList(all.subList(from, Math.min(from + pageQuery.getPageSize(), all.size())));
		return page;
	}

	@PostMapping("/api/updateValueById")
	public boolean updateValueById(@RequestBody DeviceParameter parameter) {
		return parameters.computeIfPresent(parameter.getId(), (id, kept) -> {
			kept.setValue(parameter.getValue());
			return kept;
		}) != null;
	}

	@PostMapping("/api/updateDeviceConfigInfo")
	public boolean updateDeviceConfigInfo(@RequestBody List<DeviceConfigInfo> deviceConfigInfos) {
		for (DeviceConfigInfo info : deviceConfigInfos) {
			configs.put(info.getBusinessId(), info.getConfig());
		}
		return true;
	}

	@PostMapping("/api/getTestBusineess")
	public List<Integer> getTestBusineess() {
		return new ArrayList<>(configs.keySet());
	}

	@PostMapping("/local/clearConfigKeyRedis")
	public boolean clearConfigKeyRedis(@RequestParam("macs") String businessId) {
		return configs.remove(Integer.valueOf(businessId)) != null;
	}

	// Test devices and store markets

	@PostMapping("/delivery/getTestDevice")
	public ServerAO getTestDevice(@RequestParam("mac") String mac, @RequestParam("version") String version,
			@RequestParam("tag") String tag) {
		ServerAO serverAO = new ServerAO();
		serverAO.setMac(mac);
		serverAO.setVersion(version);
		serverAO.setTag(tag);
		testDevices.put(mac, serverAO);
		return serverAO;
	}

	@PostMapping("/delivery/getTestDevices")
	public List<ServerAO> getTestDevices() {
		return new ArrayList<>(testDevices.values());
	}

	@PostMapping("/store/addStoreMarket")
	public boolean addStoreMarket(@RequestBody List<MarketPayInfo> marketPayInfos) {
		for (MarketPayInfo info : marketPayInfos) {
			storeMarkets.put(info.getStoreId(), info);
		}
		return true;
	}

	@PostMapping("/store/clearStoreMarket")
	public boolean clearStoreMarket(@RequestBody List<Integer> storeIds) {
		boolean cleared = false;
		for (Integer storeId : storeIds) {
			cleared |= storeMarkets.remove(storeId) != null;
		}
		return cleared;
	}

	@PostMapping("/store/reloadStoreMarket")
	public int reloadStoreMarket(@RequestBody List<Integer> storeIds) {
		return (int) storeIds.stream().filter(storeMarkets::containsKey).count();
	}

	private PayMsgInfo order(String mac, String payCode) {
		PayMsgInfo order = orders.get(mac);
		return order != null && order.getPayCode().equals(payCode) ? order : null;
	}

	private DevicePay devicePay(DeviceHandleStateEnum handleState, String errCode, String errMsg) {
		DevicePay devicePay = new DevicePay();
		devicePay.setHandleState(handleState);
		devicePay.setErrCode(errCode);
		devicePay.setErrMsg(errMsg);
		return devicePay;
	}

	private boolean update(String mac, Consumer<Device> change) {
		return devices.computeIfPresent(mac, (key, device) -> {
			change.accept(device);
			return device;
		}) != null;
	}

	private Map<String, String> entries(String mac) {
		return cache.getOrDefault(mac, new HashMap<>());
	}

	private String queue(Map<String, Instruct> waiting, String mac, String content) {
		Instruct instruct = new Instruct();
		instruct.setDeviceMac(mac);
		instruct.setNid(UUID.randomUUID().toString());
		instruct.setContent(content);
		waiting.put(instruct.getNid(), instruct);
		return instruct.getNid();
	}

	private FenlenexInstructResponse toResponse(ResponseInstruct reply) {
		FenlenexInstructResponse response = new FenlenexInstructResponse();
		response.setDeviceMac(reply.getDeviceMac());
		response.setNid(reply.getNid());
		response.setContent(reply.getContent());
		return response;
	}
}
