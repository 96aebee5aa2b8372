package descriptors

/**
 * Structure kinds; ClassKind is the one createStructuredDescriptor rejects and
 * createBuilderDescriptor assigns.
 */
public sealed class StructureKind : SerialKind() {

    public object ClassKind : StructureKind()

    public object SecondStructureKind : StructureKind()

    public object ThirdStructureKind : StructureKind()

    public object FourthStructureKind : StructureKind()
}
