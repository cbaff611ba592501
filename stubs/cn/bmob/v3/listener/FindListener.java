package cn.bmob.v3.listener;

import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * Stand-in for the Bmob backend SDK: a query's answer. The class queried is the one this listener
 * is written for, e.g. new FindListener&lt;Feedback&gt;() { ... }.
 */
public abstract class FindListener<T> {
	public abstract void onSuccess(List<T> list);

	public abstract void onError(int code, String msg);

	@SuppressWarnings("unchecked")
	public Class<T> type() {
		return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}
}
