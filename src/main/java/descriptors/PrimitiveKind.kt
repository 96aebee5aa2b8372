/*
 * One singleton object per primitive type, so equality is identity. Because the class is sealed, a
 * when over PrimitiveKind can list every kind without an else branch.
 */
package descriptors

/**
 * Primitive kinds are SerialKinds and inherit their name-based toString and hashCode.
 */
public sealed class PrimitiveKind : SerialKind() {

    public object BooleanKind : PrimitiveKind()

    public object ByteKind : PrimitiveKind()

    public object CharKind : PrimitiveKind()

    public object ShortKind : PrimitiveKind()

    public object IntKind : PrimitiveKind()

    public object LongKind : PrimitiveKind()

    public object FloatKind : PrimitiveKind()

    public object DoubleKind : PrimitiveKind()

    public object StringKind : PrimitiveKind()
}
