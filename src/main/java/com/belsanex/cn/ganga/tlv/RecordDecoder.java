/*
 * Parses an incoming message into a RecordSet, handing each record to the PacketDecoder registered
 * for its type. The input must start with a fixed 4-byte marker and a 2-byte record count. Records
 * follow, each a 2-byte type, a 4-byte length and that many bytes. Factories must be registered
 * before decode is called.
 */
package com.belsanex.cn.ganga.tlv;

import android.util.SparseArray;

import com.belsanex.cn.ganga.protocol.DecodeException;
import com.belsanex.cn.ganga.protocol.PacketBase;
import com.belsanex.cn.ganga.protocol.PacketDecoder;
import com.belsanex.cn.ganga.protocol.PacketError;
import com.belsanex.cn.ganga.util.ByteReader;

public final class RecordDecoder {
    private SparseArray factories = new SparseArray();
    
    /**
     * Registering again for the same type replaces the earlier factory.
     */
    public final void registerFactory(int type, PacketDecoder factory) {
        this.factories.put(type, factory);
    }

    public final RecordSet decode(byte[] data) throws DecodeException {
        return this.decodeRecords(data, 0, data.length);
    }

    private RecordSet decodeRecords(byte[] data, int offset, int length) throws DecodeException {
        RecordSet recordSet = new RecordSet();
        ByteReader reader = new ByteReader(data, offset, length);
        int marker = reader.readInt();
        if (marker != -1610708706) {
            throw new DecodeException("BM");
        }
        // readShort is signed, so a count of 0x8000 or above reads as negative and the loop below
        // runs zero times.
        int count = reader.readShort();
        // Comparing the count with the bytes left is only a coarse bound; each record's length is
        // checked again inside the loop.
        if (reader.failed || count > reader.remaining()) {
            throw new DecodeException("BP");
        }
        int index = 0;
        while (index < count) {
            int type = reader.readShort();
            int recordLength = reader.readInt();
            if (reader.failed || recordLength > reader.remaining()) {
                throw new DecodeException("BP");
            }
            PacketDecoder factory = (PacketDecoder)this.factories.get(type);
            // records without a registered factory are skipped
            if (factory != null) {
                try {
                    // reader.position is an index into data itself, because the reader was built
                    // over data from offset 0. For a first record, marker and count take bytes 0
                    // to 5 and type and length take bytes 6 to 11, so the factory gets (data, 12,
                    // length).
                    PacketBase record = factory.decode(data, reader.position, recordLength);
                    recordSet.items.add(record);
                    // The map is keyed by the record's messageType, not the wire type. A later
                    // record with the same messageType replaces the earlier one there, while items
                    // keeps both.
                    recordSet.itemsById.put(record.messageType, record);
                }
                catch (PacketError e) {
                    throw new DecodeException("BC", e);
                }
            }
            // The reader moves past the whole record whatever the factory read, so factories need
            // not advance it.
            reader.skip(recordLength);
            ++index;
        }
        return recordSet;
    }
}
