/*
 * Builds a primitive as a ClassSerialDescriptorImpl with zero elements and no type parameters. It
 * uses a fresh builder, whose empty lists make any element lookup throw.
 */
package primitives

import descriptors.ClassSerialDescriptorBuilder
import descriptors.ClassSerialDescriptorImpl
import descriptors.PrimitiveKind
import descriptors.SerialDescriptor

public object PrimitiveDescriptorFactory {
    /**
     * A descriptor with no elements.
     */
    public fun create(serialName: String, kind: PrimitiveKind): SerialDescriptor =
        ClassSerialDescriptorImpl(serialName, kind, 0, emptyList(), ClassSerialDescriptorBuilder(serialName))
}
