package com.fenlenex.socketservice.client;

import com.fenlenex.framework.domain.Balance;
import com.fenlenex.framework.domain.cmdhandl.Instruct;
import com.fenlenex.framework.domain.cmdhandl.InstructResponse;
import com.fenlenex.framework.domain.socket.DeviceEncoding;
import com.fenlenex.framework.model.page.Page;
import com.fenlenex.framework.model.page.PageQuery;
import com.fenlenex.socketservice.client.hystrix.APIServerHystrix;
import com.fenlenex.socketservice.vo.api.CreateGenerateKey;
import com.fenlenex.socketservice.vo.api.DeviceConfigInfo;
import com.fenlenex.socketservice.vo.api.DeviceParameter;
import com.fenlenex.socketservice.vo.api.PluDataDownloadReq;
import com.fenlenex.socketservice.vo.api.PluDataDownloadRes;
import com.fenlenex.socketservice.vo.api.FenlenexInstructResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 服务端接口调用
 */
@FeignClient(value = "server-socket-service", contextId = "APISeverClient", fallback = APIServerHystrix.class)
public interface APISeverClient {

	/**
	 * 查询设备通用参数
	 * */
	@RequestMapping(value = "/socketService/api/findAllParameterPage", method = RequestMethod.POST)
	public Page<DeviceParameter> findAllParameterPage(@RequestBody PageQuery pageQuery);

	/**
	 * 通过id更新通用参数
	 * */
	@RequestMapping(value = "/socketService/api/updateValueById", method = RequestMethod.POST)
	public boolean updateValueById(@RequestBody DeviceParameter parameter);

	/**
	 * 生成生成key
	 * */
	@RequestMapping(value = "/socketService/api/generateKey", method = RequestMethod.POST)
	public boolean generateKey(@RequestParam(name = "deviceMac") String deviceMac);
	
	
	/***
	 * 生成key接口
	 * @param createGenerateKey
	 * @return
	 */
	@RequestMapping(value = "/socketService/api/createGenerateKey", method = RequestMethod.POST)
	public boolean createGenerateKey(@RequestBody CreateGenerateKey createGenerateKey);

	/**
	 * 添加设备指令凭证和指令
	 * 
	 * @param instruct
	 * @return
	 */
	@RequestMapping(value = "/socketService/cmd/addDeviceInstructAndHandler", method = RequestMethod.POST)
	public InstructResponse addDeviceInstructAndHandler(@RequestBody List<Instruct> instruct);

	/**
	 * 批量添加配置/数据下载指令
	 * 
	 * @param pluDataDownloadReq
	 * @return
	 */
	@RequestMapping(value = "/socketService/cmd/addMoreDeviceInstructAndHandler", method = RequestMethod.POST)
	public List<PluDataDownloadRes> addMoreDeviceInstructAndHandler(@RequestBody PluDataDownloadReq pluDataDownloadReq);

	/**
	 * 查询结果
	 * 
	 * @param instruct
	 * @return
	 */
	@RequestMapping(value = "/socketService/cmd/findSuccessReturn", method = RequestMethod.POST)
	public FenlenexInstructResponse findSuccessReturn(@RequestBody Instruct instruct);

	/**
	 * 批量查询结果
	 * 
	 * @param instruct
	 * @return
	 */
	@RequestMapping(value = "/socketService/cmd/findMoreSuccessReturn", method = RequestMethod.POST)
	public List<FenlenexInstructResponse> findMoreSuccessReturn(@RequestBody Instruct instruct);

	/***
	 * 根据mac查询该设备编码
	 * 
	 * @param deviceMac
	 * @return
	 */
	@RequestMapping(value = "/socketService/api/findDeviceCodingByMac", method = RequestMethod.POST)
	public String findDeviceCodingByMac(@RequestParam(name = "deviceMac") String deviceMac);

	/***
	 * 批量查询设备编码
	 * 
	 * @param macs
	 * @return
	 */
	@RequestMapping(value = "/socketService/api/findAllDeviceCodingByMac", method = RequestMethod.POST)
	public List<DeviceEncoding> findAllDeviceCodingByMac(@RequestBody List<String> macs);

	/***
	 * 更新绑定状态
	 * 
	 * @param balance
	 * @return
	 */
	@RequestMapping(value = "/socketService/api/updateBoundState", method = RequestMethod.POST)
	public boolean updateBoundState(@RequestBody Balance balance);

	/***
	 * 更新多台绑定状态
	 * 
	 * @param balance
	 * @return
	 */
	@RequestMapping(value = "/socketService/api/updateBoundStates", method = RequestMethod.POST)
	public boolean updateBoundStates(@RequestBody List<Balance> balance);
	
	
	/***
	 * 获取测试硬强厂商
	 * @return
	 */
	@RequestMapping(value = "/socketService/api/getTestBusineess", method = RequestMethod.POST)
	public List<Integer> getTestBusineess();

	/***
	 * 删除设备
	 * @param balance
	 * @return
	 */
	@RequestMapping(value = "/socketService/api/delDevice", method = RequestMethod.POST)
	public boolean delDevice(@RequestBody Balance balance);

	/***
	 * 更新厂商测试配置
	 * @param deviceConfigInfos
	 * @return
	 */
	@RequestMapping(value = "/socketService/api/updateDeviceConfigInfo", method = RequestMethod.POST)
	public boolean updateDeviceConfigInfo(@RequestBody List<DeviceConfigInfo> deviceConfigInfos);

	/***
	 * 测试前清除设备缓存
	 * @param macs
	 * @param key
	 * @return
	 */
	@RequestMapping(value = "/socketService/local/clearKeyRedis", method = RequestMethod.POST)
	public boolean clearKeyRedis(@RequestParam("macs") String macs, @RequestParam("key") String key);
	
	/***
	 * 清除设备在Redis中的key
	 * @param macs
	 * @return
	 */
	@RequestMapping(value = "/socketService/local/clearAllKeyRedis", method = RequestMethod.POST)
	public boolean clearAllKeyRedis(@RequestParam("macs") String macs);

	/***
	 * 清除厂商在Redis中的配置key
	 * @param businessId
	 * @return
	 */
	@RequestMapping(value = "/socketService/local/clearConfigKeyRedis", method = RequestMethod.POST)
	public boolean clearConfigKeyRedis(@RequestParam("macs") String businessId);

	/***
	 * 清除所有设备的key
	 * @param key
	 * @return
	 */
	@RequestMapping(value = "/socketService/local/clearAllDevicesKeyRedis", method = RequestMethod.POST)
	public boolean clearAllDevicesKeyRedis(@RequestParam("key") String key);

	/***
	 * 清除设备信息
	 * @param macs
	 * @return
	 */
	@RequestMapping(value = "/socketService/api/clearDeviceInfo", method = RequestMethod.POST)
	public boolean clearDeviceInfo(@RequestParam("macs") String macs);

	/***
	 * 清楚旧key
	 * @param macs
	 * @param sign
	 * @return
	 */
	@RequestMapping(value = "/socketService/api/clearDeviceInfoWithSgin", method = RequestMethod.POST)
	public boolean clearDeviceInfoWithSgin(@RequestParam("macs") String macs, @RequestParam("sign") String sign);

	/***
	 * 清除设备缓存和配置
	 * @param macs
	 * @return
	 */
	@RequestMapping(value = "/socketService/api/clearDeviceCashAndConfig", method = RequestMethod.POST)
	public boolean clearDeviceCashAndConfig(@RequestParam("macs") String macs);
}
