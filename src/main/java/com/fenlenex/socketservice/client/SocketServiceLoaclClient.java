package com.fenlenex.socketservice.client;

import com.fenlenex.socketservice.client.hystrix.SocketServiceLoaclHystrix;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 调用socketservice内部接口
 */
@FeignClient(value = "server-socket-service", contextId = "SocketServiceLoaclClient", fallback = SocketServiceLoaclHystrix.class)
public interface SocketServiceLoaclClient {

	/***
	 * 测试前清空一个设备在Redis中的key
	 * 
	 * @param macs
	 * @param key
	 * @return
	 */
	@PostMapping("/socketService/local/clearKeyRedis")
	public boolean clearKeyRedis(@RequestParam("macs") String macs, @RequestParam("key") String key);
	
	
	/***
	 * 测试前清空一个设备在Redis中的key的缓存
	 * 
	 * @param macs
	 * @return
	 */
	@PostMapping("/socketService/local/clearAllKeyRedis")
	public boolean clearAllKeyRedis(@RequestParam("macs") String macs);
}
