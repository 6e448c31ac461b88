// Stand-in for Minecraft's NbtIo: writes and reads NBT in its binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class NbtIo {
    private NbtIo() {
    }

    /** Writes a named root compound (type byte, empty name, payload). */
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        writePayload(tag, out);
    }

    /**
     * Reading a zero first byte, or any root that is not a compound, gives an empty compound in
     * this stub, unlike Minecraft, which throws an IOException when the root is not a named
     * compound.
     */
    public static CompoundTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type == 0) return new CompoundTag();
        in.readUTF();
        return readPayload(type, in, 0) instanceof CompoundTag c ? c : new CompoundTag();
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        // Type ids 7 (byte array) and 12 (long array) fall to the default case and throw here,
        // unlike Minecraft, which writes and reads both.
        switch (tag.typeId()) {
            case 1 -> out.writeByte(((NumericTag) tag).value.byteValue());
            case 2 -> out.writeShort(((NumericTag) tag).value.shortValue());
            case 3 -> out.writeInt(((NumericTag) tag).value.intValue());
            case 4 -> out.writeLong(((NumericTag) tag).value.longValue());
            case 5 -> out.writeFloat(((NumericTag) tag).value.floatValue());
            case 6 -> out.writeDouble(((NumericTag) tag).value.doubleValue());
            case 8 -> out.writeUTF(tag.m_7916_());
            case 9 -> {
                ListTag list = (ListTag) tag;
                out.writeByte(list.elementType());
                out.writeInt(list.size());
                for (Tag t : list) writePayload(t, out);
            }
            case 10 -> {
                CompoundTag c = (CompoundTag) tag;
                for (String k : c.m_128431_()) {
                    Tag t = c.m_128423_(k);
                    out.writeByte(t.typeId());
                    out.writeUTF(k);
                    writePayload(t, out);
                }
                out.writeByte(0);
            }
            case 11 -> {
                int[] v = ((IntArrayTag) tag).value;
                out.writeInt(v.length);
                for (int i : v) out.writeInt(i);
            }
            default -> throw new IOException("Unknown tag type " + tag.typeId());
        }
    }

    private static Tag readPayload(byte type, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT nested too deeply");
        switch (type) {
            case 1: return new ByteTag(in.readByte());
            case 2: return new ShortTag(in.readShort());
            case 3: return new IntTag(in.readInt());
            case 4: return new LongTag(in.readLong());
            case 5: return new FloatTag(in.readFloat());
            case 6: return new DoubleTag(in.readDouble());
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: {
                byte el = in.readByte();
                int n = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(readPayload(el, in, depth + 1));
                return list;
            }
            case 10: {
                CompoundTag c = new CompoundTag();
                for (byte t; (t = in.readByte()) != 0; ) {
                    String k = in.readUTF();
                    c.m_128365_(k, readPayload(t, in, depth + 1));
                }
                return c;
            }
            case 11: {
                int[] v = new int[in.readInt()];
                for (int i = 0; i < v.length; i++) v[i] = in.readInt();
                return new IntArrayTag(v);
            }
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
