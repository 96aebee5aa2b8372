package descriptors

/**
 * Roots the kind hierarchy; toString and hashCode both derive from the runtime simple class name.
 */
public sealed class SerialKind
{
    override fun toString(): String = this::class.simpleName !!

    override fun hashCode(): Int = toString() . hashCode ()

    public object PrimaryKind : SerialKind()

    public object SecondaryKind : SerialKind()
}
