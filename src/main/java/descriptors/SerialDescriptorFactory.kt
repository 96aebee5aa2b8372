/*
 * Builds serial descriptors after rejecting blank serial names. Primitive kinds go to
 * PrimitiveDescriptorFactory. Class and other structured kinds run the builder lambda on a
 * ClassSerialDescriptorBuilder and wrap it in ClassSerialDescriptorImpl.
 */
package descriptors

import primitives.PrimitiveDescriptorFactory

public fun createPrimitiveDescriptor(
    serialName: String,
    kind: PrimitiveKind
): SerialDescriptor {
    // isBlank rejects both "" and whitespace-only names such as "  ", and require throws
    // IllegalArgumentException.
    require(!serialName.isBlank()) { "Blank serial names are prohibited" }
    return PrimitiveDescriptorFactory . create (serialName, kind)
}

public fun createBuilderDescriptor(
    serialName: String,
    vararg typeParameters: SerialDescriptor,
    builderAction: ClassSerialDescriptorBuilder.() -> Unit
): SerialDescriptor {
    require(!serialName.isBlank()) { "Blank serial names are prohibited" }
    // The element count passed below is the number of optionality entries the lambda recorded on
    // the builder.
    val sdBuilder = ClassSerialDescriptorBuilder(serialName).apply(builderAction)
    return ClassSerialDescriptorImpl(
        serialName = serialName,
        kind = StructureKind.ClassKind,
        elementsCount = sdBuilder.elementsOptionality.size,
        typeParameters = typeParameters.asList(),
        builder = sdBuilder
    )
}

public fun createStructuredDescriptor(
    serialName: String,
    kind: SerialKind,
    vararg typeParameters: SerialDescriptor,
    builderAction: ClassSerialDescriptorBuilder.() -> Unit = {}
): SerialDescriptor {
    require(!serialName.isBlank()) { "Blank serial names are prohibited" }
    // ClassKind is refused here; createBuilderDescriptor is the path that assigns it.
    require(kind != StructureKind.ClassKind) {
        "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead"
    }
    val sdBuilder = ClassSerialDescriptorBuilder(serialName).apply(builderAction)
    return ClassSerialDescriptorImpl(
        serialName = serialName,
        kind = kind,
        elementsCount = sdBuilder.elementsOptionality.size,
        typeParameters = typeParameters.asList(),
        builder = sdBuilder
    )
}
