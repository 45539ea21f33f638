/*
 * Null-tolerant helpers that scan a collection in iteration order using a match test supplied by
 * the caller.
 */
package com.belvolia.fincloud.mobile.lib.tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {
    /**
     * Match test applied to each element; returning true selects that element.
     */
    public interface Indexer<E> {
        boolean match(E object);
    }

    /**
     * 从集合中查找匹配的某一元素
     *
     * @param elements 集合
     * @param indexer  查找条件
     * @param <E>      元素类型
     * @return 第一个符合条件的对象
     */
    public static <E> E findElement(Collection<E> elements, Indexer<E> indexer) {
        // Returns the first match, or null when the collection is null, empty or has no match, so
        // a matching null element looks the same as no match.
        E object = null;
        if (!isEmpty(elements)) {
            for (E each : elements) {
                if (indexer.match(each)) {
                    object = each;
                    break;
                }
            }
        }
        return object;
    }

    public static <E> E getFirst(Collection<E> elements) {
        return isEmpty(elements) ? null : elements.iterator().next();
    }

    public static <E> boolean isEmpty(Collection<E> elements) {
        return null == elements || elements.isEmpty();
    }

    public static <E> List<E> search(Collection<E> elements, Indexer<E> indexer) {
        // Null or empty input gives null rather than a list; any other input gives a list, which
        // is empty if nothing matched.
        List<E> list = null;
        if (!isEmpty(elements)) {
            list = new ArrayList<>();
            for (E each : elements) {
                if (indexer.match(each)) {
                    list.add(each);
                }
            }
        }
        return list;
    }
}
