/*
 * Implements the store business client without doing any work: both boolean methods return false
 * and reloadStoreMarket returns 0. Nothing is logged, so these return values are the caller's only
 * signal.
 */
package com.fenlenex.socketservice.client.hystrix;

import com.fenlenex.framework.model.pay.MarketPayInfo;
import com.fenlenex.socketservice.client.StoreBusinessClient;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class StoreBusinessClientHystrix implements StoreBusinessClient{

    @Override
    public boolean addStoreMarket(List<MarketPayInfo>  marketPayInfos) {
        return false;
    }

    @Override
    public boolean clearStoreMarket(List<Integer>  storeIds) {
        return false;
    }

    @Override
    public int reloadStoreMarket(List<Integer>  storeIds) {
        return 0;
    }

}
