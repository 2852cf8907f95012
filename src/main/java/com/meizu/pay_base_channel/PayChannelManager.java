/*
 * Keeps a static, process-wide registry of payment factories keyed by each factory's channel name,
 * plus one shared loading-indicator builder. Callers register with addFactory and look up with
 * getFactory; the builder becomes a DefaultPayChannelLoadingBuilder on first request unless one
 * was set first.
 */
package com.meizu.pay_base_channel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PayChannelManager {

	public static final String TAG = "PayChannelManager";

	public static Map<String,ThirdPartyBasePayFactory> sFactoryInstance = new HashMap<String, ThirdPartyBasePayFactory>();
	public static IPayChannelLoadingBuilder sPayChannelLoadingBuilderInstance;

	public static void addFactory(ThirdPartyBasePayFactory factory){
		if(factory != null){
			PayChannelLoger.trace("add factory : "+factory.getChannelName());
			// A second factory with the same channel name replaces the earlier one.
			sFactoryInstance.put(factory.getChannelName(), factory);
		}else{
			PayChannelLoger.e("channelName or factory can not be null !!!");
		}
	}

	public static Set<String> getCurChannels() {
		// This is the map's live key view, so later registrations appear in it, and removing a
		// name from it removes that factory.
		Set<String> result = sFactoryInstance.keySet();
		PayChannelLoger.trace("get channels : "+result.toString());
		return result;
	}

	public static ThirdPartyBasePayFactory getFactory(String channelName) {
		// Returns null for a name that was never registered.
		return sFactoryInstance.get(channelName);
	}

	public static IPayChannelLoadingBuilder getPayLoadingBuilderInstance() {
		// The default is created only when nothing was set; a later setPayLoadingBuilder still
		// replaces it.
		if(sPayChannelLoadingBuilderInstance == null){
			sPayChannelLoadingBuilderInstance = new DefaultPayChannelLoadingBuilder();
		}
		return sPayChannelLoadingBuilderInstance;
	}

	public static void setPayLoadingBuilder(IPayChannelLoadingBuilder builder) {
		if(builder == null){
			throw new IllegalArgumentException("PayChannelManager : ProgressDialogBuilder can't be null !!!");
		}
		PayChannelLoger.trace("set channels pay progress dialog builder");
		PayChannelManager.sPayChannelLoadingBuilderInstance = builder;
	}

}
