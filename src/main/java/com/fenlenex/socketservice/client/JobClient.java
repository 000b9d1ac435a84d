/*
 * Declares one Feign POST call asking server-socket-service to empty stored instructions and their
 * response instructions, returning a boolean.
 */
package com.fenlenex.socketservice.client;

import com.fenlenex.socketservice.client.hystrix.JobHystrix;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The contextId keeps this client apart from other clients of this service; JobHystrix replaces
 * failed calls when fallback is enabled.
 */
@FeignClient(value = "server-socket-service", contextId = "JobClient", fallback = JobHystrix.class)
public interface JobClient {

	/***
	 * 定时删除过期指令
	 * @return
	 */
	@RequestMapping(value = "/socketService/job/emptyInstructAndResponseInstruct", method = RequestMethod.POST)
	public boolean emptyInstructAndResponseInstruct();

}
