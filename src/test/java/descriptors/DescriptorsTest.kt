/*
 * Tests for mediation-type parsing and the descriptor factories, checking names, kinds, element
 * order and the names and kinds each factory rejects.
 */
package descriptors

import co.garrebex.mladskit.MediationType
import co.garrebex.mladskit.parse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class DescriptorsTest {
    private val name = createPrimitiveDescriptor("name", PrimitiveKind.StringKind)
    private val age = createPrimitiveDescriptor("age", PrimitiveKind.IntKind)

    @Test
    fun mediationTypeParseNamesTheConstant() {
        // parse is called on one constant but resolves by name, so appLovin.parse("unity") gives
        // unity.
        assertEquals(MediationType.unity, MediationType.appLovin.parse("unity"))
        // Matching is case-sensitive, and an unknown name throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { MediationType.appLovin.parse("Unity") }
    }

    @Test
    fun primitiveDescriptorHasItsNameAndKindAndNoElements() {
        assertEquals("name", name.serialName)
        assertEquals(PrimitiveKind.StringKind, name.kind)
        assertEquals(0, name.elementsCount)
        // A blank name is rejected, not just an empty one.
        assertThrows(IllegalArgumentException::class.java) { createPrimitiveDescriptor(" ", PrimitiveKind.IntKind) }
    }

    @Test
    fun classDescriptorHoldsTheDeclaredElementsInOrderOnEveryPass() {
        val person = createBuilderDescriptor("Person") {
            element("name", name)
            element("age", age, isOptional = true)
        }
        assertEquals(StructureKind.ClassKind, person.kind)
        // Two passes show that both iterables can be traversed again and give the same order.
        repeat(2) {
            assertEquals(listOf("name", "age"), person.elementNames.toList())
            assertEquals(listOf(name, age), person.elementDescriptors.toList())
        }
        // An empty class name is rejected even when no elements are declared.
        assertThrows(IllegalArgumentException::class.java) { createBuilderDescriptor("") {} }
    }

    @Test
    fun structuredDescriptorTakesAnyKindButClass() {
        val pair = createStructuredDescriptor("Pair", StructureKind.SecondStructureKind) { element("first", age); element("second", name) }
        assertEquals(StructureKind.SecondStructureKind, pair.kind)
        assertEquals(listOf("first", "second"), pair.elementNames.toList())
        // Every kind except ClassKind is accepted; ClassKind is rejected.
        assertThrows(IllegalArgumentException::class.java) { createStructuredDescriptor("C", StructureKind.ClassKind) }
    }
}
