/*
 * Orders ChannelInfo entries by ascending type, so the sort in resolveChannel puts the lowest type
 * first; the resolver argument is not kept.
 */
package com.belsanex.cn.ganga.offline.core;

import com.belsanex.cn.ganga.offline.channel.ChannelInfo;

import java.util.Comparator;

final class ChannelOrderComparator
        implements Comparator {

    ChannelOrderComparator(ChannelResolver resolver) {
    }

    @Override
    public final int compare(Object oa, Object ob) {
        ChannelInfo a = (ChannelInfo) oa;
        ChannelInfo b = (ChannelInfo) ob;
        return a.type - b.type;
    }
}
