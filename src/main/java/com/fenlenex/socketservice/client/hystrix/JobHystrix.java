/*
 * Implements the job client so that emptyInstructAndResponseInstruct logs one error naming itself
 * and returns false, telling the caller nothing was emptied.
 */
package com.fenlenex.socketservice.client.hystrix;

import com.fenlenex.socketservice.client.JobClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class JobHystrix implements JobClient {

	private static final Logger LOGGER = LoggerFactory.getLogger(JobHystrix.class);


	@Override
	public boolean emptyInstructAndResponseInstruct() {
		LOGGER.error("server-socket-service / emptyInstructAndResponseInstruct : 断路器异常！");
		return false;
	}

}
