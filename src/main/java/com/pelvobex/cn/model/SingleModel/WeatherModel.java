/*
 * Holds one VoWeather directly as data, alongside whatever ResultInterface carries, with no inner
 * wrapper class; toString prints it through VoWeather's own toString.
 */
package com.pelvobex.cn.model.SingleModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.SingleService.VoWeather;

public class WeatherModel extends ResultInterface {
	private VoWeather data;

	public VoWeather getData() {
		return data;
	}

	public void setData(VoWeather data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "WeatherModel{" +
				"data=" + data +
				'}';
	}
}
