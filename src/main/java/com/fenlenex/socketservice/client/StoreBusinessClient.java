/*
 * Declares Feign POST calls to server-socket-service that add store-market price configuration
 * from MarketPayInfo lists, and clear or reload it for store ids, each list sent as the JSON
 * request body.
 */
package com.fenlenex.socketservice.client;

import com.fenlenex.framework.model.pay.MarketPayInfo;
import com.fenlenex.socketservice.client.hystrix.StoreBusinessClientHystrix;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The contextId keeps this client distinct from others of the same service;
 * StoreBusinessClientHystrix answers failed calls when fallback is enabled. reloadStoreMarket
 * returns an int rather than a boolean.
 */
@FeignClient(value = "server-socket-service", contextId = "StoreBusinessClient", fallback = StoreBusinessClientHystrix.class)
public interface StoreBusinessClient {

	/***
	 * 添加商圈物价配置
	 * 
	 * @param marketPayInfos
	 * @return
	 */
	@PostMapping("/socketService/store/addStoreMarket")
	public boolean addStoreMarket(@RequestBody List<MarketPayInfo> marketPayInfos);

	/***
	 * 根据商圈清除配置
	 * 
	 * @param storeId
	 * @return
	 */
	@PostMapping("/socketService/store/clearStoreMarket")
	public boolean clearStoreMarket(@RequestBody List<Integer> storeId);

	/**
	 * 刷新商圈
	 * 
	 * @param storeId
	 * @return
	 */
	@PostMapping("/socketService/store/reloadStoreMarket")
	public int reloadStoreMarket(@RequestBody List<Integer> storeId);
}
