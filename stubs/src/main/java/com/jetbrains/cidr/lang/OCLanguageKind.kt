// Stand-in for the C/C++ plug-in's API: the C-family languages and their standards, by the ids compilers take.
package com.jetbrains.cidr.lang

interface OCLanguageKind

enum class CLanguageKind : OCLanguageKind { C, CPP }

enum class OCLanguageStandard(val id: String) {
  C89("c89"), C99("c99"), C11("c11"), C17("c17"), C23("c23"),
  GNU89("gnu89"), GNU99("gnu99"), GNU11("gnu11"), GNU17("gnu17"), GNU23("gnu23"),
  CPP98("c++98"), CPP03("c++03"), CPP11("c++11"), CPP14("c++14"), CPP17("c++17"), CPP20("c++20"), CPP23("c++23"),
  GNUPP98("gnu++98"), GNUPP03("gnu++03"), GNUPP11("gnu++11"), GNUPP14("gnu++14"), GNUPP17("gnu++17"), GNUPP20("gnu++20"),
  GNUPP23("gnu++23");

  companion object {
    @JvmStatic fun findLanguageStandardById(id: String): OCLanguageStandard? = entries.firstOrNull { it.id == id }
  }
}
