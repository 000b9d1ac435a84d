/*
 * Declares the device-facing operations of server-socket-service as Feign POST calls under
 * /socketService/socket. They save and change device records and encodings, read device info and
 * keys by MAC, and check for pending instructions or download tasks. Others store and handle
 * instruction replies singly or in batches, log replies, and query or cancel orders, payments and
 * refunds. Plain strings are sent as request parameters, while entities and lists are serialized
 * into the JSON request body.
 */
package com.fenlenex.socketservice.client;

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
import com.fenlenex.socketservice.client.hystrix.DeviceServerHystrix;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The contextId keeps this client's Feign context apart from the other clients that target the
 * same service, and DeviceServerHystrix is used in place of the remote call when fallback support
 * is enabled and the call fails. The server sees the annotation names, not the Java parameter
 * names: handleApiStreamReply sends its mac argument as deviceMac, while getDeviceInfo sends it as
 * mac. Method names and paths differ in places, for example cancelRefund posts to /refundQuery.
 * getDeviceInfo and findPayInfo declare the checked SystemException, so callers must catch or
 * rethrow it; findOrderState and refund return void, leaving callers no result to check.
 */
@FeignClient(value = "server-socket-service", contextId = "DeviceServerClient", fallback= DeviceServerHystrix.class)
public interface DeviceServerClient {

    /**
     * 保存设备信息
     * @param device
     */
    @RequestMapping(value = "/socketService/socket/saveDeviceInfo" ,method = RequestMethod.POST)
    public boolean saveDeviceInfo(@RequestBody Device device);

    /**
     * 修改设备信息
     * @param device
     */
    @RequestMapping(value = "/socketService/socket/modifyDeviceInfo",method = RequestMethod.POST)
    public boolean modifyDeviceInfo(@RequestBody Device device);

    /**
     * 根据mac查询设备信息
     * @param deviceMac
     * @return
     */
    @RequestMapping(value = "/socketService/socket/getDevice",method = RequestMethod.POST)
    public Device getDevice(@RequestParam("deviceMac") String deviceMac);

    /**
     * 修改设备编码信息
     * @param device
     */
    @RequestMapping(value = "/socketService/socket/modifyEncoding",method = RequestMethod.POST)
    public boolean modifyEncoding(@RequestBody Device device);

    /**
     * 查询设备是否存在指令
     * @param deviceMac
     * @return
     */
    @RequestMapping(value = "/socketService/socket/findIsDeviceInstruct",method = RequestMethod.POST)
    public boolean findIsDeviceInstruct(@RequestParam("deviceMac") String deviceMac);

    /**
     * 保存批量应答信息
     * @param responseInstructsList
     * @return
     */
    @RequestMapping(value = "/socketService/socket/saveBatchApiStreamReply",method = RequestMethod.POST)
    public boolean saveBatchApiStreamReply(@RequestBody List<ResponseInstruct> responseInstructsList);

    /**
     * 查询是否有下载数据任务
     * @param deviceMac
     * @return
     */
    @RequestMapping(value = "/socketService/socket/findDeviceTask",method = RequestMethod.POST)
    public boolean findDeviceTask(@RequestParam("deviceMac") String deviceMac);

    /**
     * 处理应答信息
     * @param mac
     * @param nid
     * @param content
     */
    @RequestMapping(value = "/socketService/socket/handleApiStreamReply",method = RequestMethod.POST)
    public boolean handleApiStreamReply(@RequestParam("deviceMac") String mac, @RequestParam("nid") String nid, @RequestParam("content")String content);

    /***
     * 获取设备信息
     * @param mac
     * @return
     */
    @RequestMapping(value = "/socketService/socket/getDeviceInfo",method = RequestMethod.POST)
    public DeviceThreadLocal getDeviceInfo(@RequestParam("mac") String mac) throws SystemException;

    /***
     * 更新设备信息
     * @param connectionMsg
     * @return
     */
    @RequestMapping(value = "/socketService/socket/updateDeviceInfo",method = RequestMethod.POST)
    public boolean updateDeviceInfo(@RequestBody ConnectionMsg connectionMsg);

    /***
     * 获取设备key
     * @param deviceMac
     * @return
     */
    @RequestMapping(value = "/socketService/socket/getKey",method = RequestMethod.POST)
    public String getKey(@RequestParam("deviceMac") String deviceMac);

    /***
     * 设备状态改变
     * @param connectionMsg
     * @return
     */
    @RequestMapping(value = "/socketService/socket/updateDeviceState",method = RequestMethod.POST)
    public boolean updateDeviceState(@RequestBody ConnectionMsg connectionMsg);

    /***
     * 查询支付状态
     * @param deviceMac
     * @return
     */
    @RequestMapping(value = "/socketService/socket/findPaymentState",method = RequestMethod.POST)
    public boolean findPaymentState(@RequestParam("deviceMac") String deviceMac);

    /**
     * 查询app传递信息
     * @param deviceMac
     * @return
     */
    @RequestMapping(value = "/socketService/socket/findPayInfo",method = RequestMethod.POST)
    public Map<String, Object> findPayInfo(@RequestParam("deviceMac") String deviceMac) throws SystemException;

    /**
     * 查询订单状态
     * @param payParameter
     */
    @RequestMapping(value = "/socketService/socket/findOrderState",method = RequestMethod.POST)
    void findOrderState(@RequestBody PayParameter payParameter);

    /**
     * 取消订单
     * @param payParameter
     * @return
     */
    @RequestMapping(value = "/socketService/socket/cancelOrder",method = RequestMethod.POST)
    public DevicePay cancelOrder(@RequestBody PayParameter payParameter);

    /**
     * 退款
     * @param payParameter
     */
    @RequestMapping(value = "/socketService/socket/refund",method = RequestMethod.POST)
    void refund(@RequestBody PayParameter payParameter);

    /**
     * 退款查询
     * @param payParameter
     * @return
     */
    @RequestMapping(value = "/socketService/socket/refundQuery",method = RequestMethod.POST)
    public DevicePay cancelRefund(@RequestBody PayParameter payParameter);

    /**
     * 应答内容处理
     * @param reply
     * @return
     */
    @RequestMapping(value = "/socketService/socket/saveApiStreamReply",method = RequestMethod.POST)
    public boolean saveApiStreamReply(@RequestBody ResponseInstruct reply);

    /***
     * 记录应答日志
     * @param reply
     * @return
     */
    @RequestMapping(value = "/socketService/socket/saveLog",method = RequestMethod.POST)
    public boolean saveLog(@RequestBody ResponseInstruct reply);

    /**
     * 保存批量应答信息
     *
     * @param responseInstructs
     * @return
     */
    @RequestMapping(value = "/socketService/socket/saveBatchLog",method = RequestMethod.POST)
    public boolean saveBatchLog(@RequestBody List<ResponseInstruct> responseInstructs);

    /**
     * 根据设备mac查询
     * @param deviceMac
     * @return
     */
    @RequestMapping(value = "/socketService/socket/getUserByDeviceMac",method = RequestMethod.POST)
    public BaseRes getUserByDeviceMac(@RequestParam("deviceMac") String deviceMac);

    /**
     * 查询订单信息
     * @param payMsgInfo
     * @return
     */
    @RequestMapping(value = "/socketService/socket/getPayMsgByDevicemacAndPaycode",method = RequestMethod.POST)
    public PayMsgInfo getPayMsgByDevicemacAndPaycode(@RequestBody PayMsgInfo payMsgInfo);
    
    /***
     * 订单存入redis
     * @param redisParam
     * @return
     */
    @RequestMapping(value = "/socketService/socket/addRedis",method = RequestMethod.POST)
    public boolean addRedis(@RequestBody RedisParam redisParam);
}
