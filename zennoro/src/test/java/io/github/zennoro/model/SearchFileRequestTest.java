/*
 * Checks that buildQuery quotes the parent and name, puts root in place of a null parent, and
 * escapes quotes inside a name with a backslash.
 */
package io.github.zennoro.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SearchFileRequestTest {

    @Test
    void buildQueryNamesTheParentOrTheRoot() {
        assertEquals("parent_file_id = \"f1\" and (name = \"a.txt\")", SearchFileRequest.buildQuery("f1", "a.txt"));
        assertEquals("parent_file_id = \"root\" and (name = \"a.txt\")", SearchFileRequest.buildQuery(null, "a.txt"));
        assertEquals("parent_file_id = \"f1\" and (name = \"say \\\"hi\\\".txt\")", SearchFileRequest.buildQuery("f1", "say \"hi\".txt"));
    }

}
