package com.carstyle.data;

import java.util.ArrayList;
import java.util.List;

import com.yw.jjdz.model.CarBean;

/**
 * The car models a device can show: id (the device's "icon" / "pic" value), name and picture in assets.
 */
public class IconRegistry {

	private static final String[][] MODELS = { { "艾力绅", "car/ailishen.png" }, { "思铂睿", "car/siborui.png" },
			{ "CRV", "car/crv.png" }, { "哥瑞", "car/gerui.png" }, { "XRV", "car/xrv.png" },
			{ "杰德", "car/jiede.png" }, { "思域", "car/siyu.png" }, { "锐志", "car/ruizhi.png" },
			{ "威驰", "car/weichi.png" }, { "致炫", "car/zhixuan.png" }, { "rav4", "car/rav4.png" } };

	public static List<CarBean> getCarModels() {
		List<CarBean> cars = new ArrayList<CarBean>();
		for (int i = 0; i < MODELS.length; i++) {
			CarBean car = new CarBean();
			// The id is the row's index in MODELS, so the model a stored device value points at
			// changes if rows are reordered or removed; new rows belong at the end.
			car.setId(i);
			car.setName(MODELS[i][0]);
			car.setUrl(MODELS[i][1]);
			cars.add(car);
		}
		return cars;
	}
}
