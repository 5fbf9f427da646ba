package cn.com.tx.aus.util;

import android.content.Context;

import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.IncomeEnum;

/** Profile text the lists and profile screens show. */
public class AusUtil {

	/** "20-30岁", "20岁以上" or "30岁以下", from whichever bound is set. */
	public static String getWantAge(Integer min, Integer max) {
		return range(min, max, "岁");
	}

	public static String getWantHeight(Integer min, Integer max) {
		return range(min, max, "cm");
	}

	private static String range(Integer min, Integer max, String unit) {
		if (NumericUtil.isNotNullOr0(min) && NumericUtil.isNotNullOr0(max)) {
			return min + "-" + max + unit;
		}
		return NumericUtil.isNotNullOr0(min) ? min + unit + "以上" : max + unit + "以下";
	}

	/** Age and height, e.g. "25岁 170cm". */
	public static String getFeature(UserDo user) {
		StringBuilder sb = new StringBuilder();
		if (NumericUtil.isNotNullOr0(user.getBirth())) {
			sb.append(DateUtil.birth2Age(user.getBirth())).append("岁 ");
		}
		if (NumericUtil.isNotNullOr0(user.getHeight())) {
			sb.append(user.getHeight()).append("cm");
		}
		return sb.toString().trim();
	}

	/** Province and city, height, weight and income, those that are set, joined by " | ". */
	public static String getAddressHeightWeightIncome(UserDo user, Context context) {
		StringBuilder sb = new StringBuilder();
		if (NumericUtil.isNotNullOr0(user.getProvince()) && NumericUtil.isNotNullOr0(user.getCity())) {
			LocationDao locationDao = new LocationDao(context);
			sb.append(locationDao.getLocation(user.getProvince()).getName())
					.append(locationDao.getLocation(user.getCity()).getName()).append(" | ");
		}
		if (NumericUtil.isNotNullOr0(user.getHeight())) {
			sb.append(user.getHeight()).append("cm | ");
		}
		if (NumericUtil.isNotNullOr0(user.getWeight())) {
			sb.append(user.getWeight()).append("kg | ");
		}
		if (NumericUtil.isNotNullOr0(user.getIncome())) {
			sb.append(IncomeEnum.getIncome(user.getIncome()).value).append(" | ");
		}
		return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 3);
	}
}
