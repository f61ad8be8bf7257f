/*
 * Keeps two JSON configuration sources, a server one in slot 0 and a local one in slot 1, and
 * serves typed values read from them through a shared cache. Lookups scan slot 0 before slot 1, so
 * a key present in both resolves to the server value. Replacing either source clears the cache and
 * then notifies every registered listener while both the store lock and the listener lock are
 * held. getCachedValue serves basic and container types by explicit key, while getByAnnotation
 * builds objects whose class carries a CacheKey annotation naming the key.
 */
package cn.melbenex.sdk.cache;

import android.util.Pair;

import cn.melbenex.sdk.utils.DeviceUtil;
import cn.melbenex.sdk.utils.TypeUtils;

import com.fenvevio.aclog.log.NGLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigStore
{
	private static NGLog log = NGLog.createNGLog(ConfigStore.class.getName());
	/**
	 * Deserialized values by key, shared by both getters; emptied by clear and whenever a source
	 * is replaced, so cached values never outlive the source they came from.
	 */
	private Map<String, Object> cache = new ConcurrentHashMap<String, Object>();
	private Gson gson = DeviceUtil.getGson();

	/**
	 * Slot 0 is the server source and slot 1 the local one; either may be null and is then skipped
	 * by findEntry.
	 */
	private final JsonObject[] sources = new JsonObject[2];
	private static final int FIRST_SOURCE = 0;
	private static final int SECOND_SOURCE = 1;
	private HashSet<ConfigChangeListener> listeners = new HashSet<ConfigChangeListener>();

	public static ConfigStore getInstance()
	{
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder
	{
		private static ConfigStore INSTANCE = new ConfigStore();
	}

	public interface ConfigChangeListener
	{
		public void onConfigChanged();
	}

	public void addListener(ConfigChangeListener listener)
	{
		if (listener != null)
		{
			synchronized (listeners)
			{
				listeners.add(listener);
			}
		}
	}

	public synchronized void removeListener(ConfigChangeListener listener)
	{
		if (listener != null)
		{
			synchronized (listeners)
			{
				listeners.remove(listener);
			}
		}
	}

	private Object createInstance(Class<?> clazz)
	{
		Object object = null;
		try
		{
			// Needs an accessible no-argument constructor; on any failure the exception is logged
			// as a warning and null is returned.
			object = clazz.newInstance();
		}
		catch (Exception e)
		{
			log.w(e);
		}
		return object;
	}

	// Searches the sources in order and returns the first element found with the source that holds it
	private Pair<JsonElement, JsonObject> findEntry(String key)
	{
		JsonElement element = null;
		JsonObject cacheData = null;
		for (JsonObject oneCacheData : sources)
		{
			if (oneCacheData != null)
			{
				element = oneCacheData.get(key);
				if (element != null)
				{
					cacheData = oneCacheData;
					break;
				}
			}
		}
		return new Pair<JsonElement, JsonObject>(element, cacheData);
	}

	private JsonElement findElement(String key)
	{
		return findEntry(key).first;
	}

	public void clear()
	{
		cache.clear();
	}

	@SuppressWarnings("unchecked")
	private <T> T resolveValue(String key, Class<T> clazz)
	{
		JsonElement element;
		Pair<JsonElement, JsonObject> entry = findEntry(key);
		element = entry.first;
		// A missing key still yields an object: a fresh default instance of clazz, or null if it
		// cannot be built.
		if (element == null)
		{
			return (T) createInstance(clazz);
		}

		// For an array value the whole source object holding the key is deserialized into clazz,
		// not the array itself.
		if (element.isJsonArray())
		{
			JsonObject cache = entry.second;
			return gson.fromJson(cache, clazz);
		}
		else
		{
			return gson.fromJson(element, clazz);
		}
	}

	public synchronized void setServerConfig(JsonObject jsonObject)
	{
		cache.clear();
		sources[FIRST_SOURCE] = jsonObject;
		synchronized (listeners)
		{
			for (ConfigChangeListener listener : listeners)
			{
				listener.onConfigChanged();
			}
		}
	}

	public synchronized void setLocalConfig(JsonObject jsonObject)
	{
		cache.clear();
		sources[SECOND_SOURCE] = jsonObject;
		synchronized (listeners)
		{
			for (ConfigChangeListener listener : listeners)
			{
				listener.onConfigChanged();
			}
		}
	}

	public JsonObject getServerConfig()
	{
		return sources[FIRST_SOURCE];
	}

	@SuppressWarnings("unchecked")
	public <T> T getCachedValue(String key, Type type, T defaultVal)
	{
		if (key == null || key.isEmpty())
		{
			// An invalid key or type, or a class that is neither basic nor container, returns null
			// rather than defaultVal.
			return null;
		}
		if (type == null)
		{
			return null;
		}
		if (type instanceof Class)
		{
			Class<?> clazz = (Class<?>) type;
			if (!TypeUtils.isBasicType(clazz) && !TypeUtils.isContainerType(clazz))
			{
				return null;
			}
		}

		Object val = cache.get(key);
		if (val == null)
		{
			JsonElement element = findElement(key);
			if (element != null)
			{
				// A null result leaves nothing cached, so the key is looked up again on the next
				// call; a key absent from both sources returns defaultVal unchanged.
				defaultVal = (T) gson.fromJson(element, type);
				if (defaultVal != null)
				{
					cache.put(key, defaultVal);
				}
			}
		}
		else
		{
			defaultVal = (T) val;
		}
		return defaultVal;
	}

	@SuppressWarnings("unchecked")
	public <T> T getByAnnotation(Class<T> clazz)
	{
		if (clazz == null)
		{
			return null;
		}
		if (TypeUtils.isContainerType(clazz) || TypeUtils.isBasicType(clazz))
		{
			return null;
		}
		CacheKey cannotation = clazz.getAnnotation(CacheKey.class);
		if (cannotation == null)
		{
			return null;
		}
		String annotationKey = cannotation.value();
		Object value = cache.get(annotationKey);
		if (value == null)
		{
			value = resolveValue(annotationKey, clazz);
			if (value != null)
			{
				cache.put(annotationKey, value);
			}
		}
		return (T) value;
	}
}
