// Stand-in for the maker's framework library (cn.belrilia.common), which no registry serves.
package cn.belrilia.common.framework.redis;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.redisson.api.RBucket;
import org.redisson.api.RedissonClient;
import org.redisson.client.codec.StringCodec;
import org.redisson.codec.SerializationCodec;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Values in Redis with a time to live, through Redisson. Plain values are stored with Java serialization, so
 * get returns an object of the class that was set; cached values are stored as JSON text.
 */
public class RedisClient {

    private final RedissonClient redissonClient;

    private final ObjectMapper objectMapper;

    private final SerializationCodec codec = new SerializationCodec();

    public RedisClient(RedissonClient redissonClient, ObjectMapper objectMapper) {
        this.redissonClient = redissonClient;
        this.objectMapper = objectMapper;
    }

    private RBucket<Object> bucket(String key) {
        return redissonClient.getBucket(key, codec);
    }

    /** the value under the key, or null when there is none (or it expired) */
    public Object get(String key) {
        return bucket(key).get();
    }

    /** stores the value under the key for the given seconds */
    public void set(String key, Object value, long seconds) {
        set(key, value, seconds, TimeUnit.SECONDS);
    }

    /** stores the value under the key for the given time */
    public void set(String key, Object value, long time, TimeUnit unit) {
        bucket(key).set(value, Duration.ofMillis(unit.toMillis(time)));
    }

    /** whether a value is stored under the key */
    public boolean hasKey(String key) {
        return redissonClient.getKeys().countExists(key) > 0;
    }

    /** removes the key; true when it was there */
    public boolean del(String key) {
        return redissonClient.getKeys().delete(key) > 0;
    }

    /**
     * The value cached under cacheName:key, read back as the given type; when there is none, the loader makes it
     * and it is cached for the given seconds (a null from the loader is returned and not cached).
     */
    public <T> T get(String cacheName, String key, long seconds, Supplier<T> loader, TypeReference<T> type) {
        RBucket<String> cached = redissonClient.getBucket(cacheName + ":" + key, StringCodec.INSTANCE);
        try {
            String json = cached.get();
            if (json != null) {
                return objectMapper.readValue(json, type);
            }
            T value = loader.get();
            if (value != null) {
                cached.set(objectMapper.writeValueAsString(value), Duration.ofSeconds(seconds));
            }
            return value;
        } catch (JsonProcessingException e) {
            throw new IllegalStateException("cannot convert the cached value of " + cacheName + ":" + key, e);
        }
    }
}
