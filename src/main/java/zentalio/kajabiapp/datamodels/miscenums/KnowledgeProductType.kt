/*
 * Enumerates kinds of knowledge product and converts raw type strings into them. parseType maps
 * case-insensitive strings to constants, with null or unrecognized input becoming Unknown. The two
 * isProduct overloads split the kinds into products and non-products. Community and
 * VibelyAccessGroup are non-products, and every other kind, including Unknown, counts as a
 * product.
 */
package zentalio.kajabiapp.datamodels.miscenums

enum class KnowledgeProductType {
    Course, Community, Podcast, Newsletter, VibelyAccessGroup, Coaching, Unknown;

    companion object {

        /**
         * Null returns false, and Unknown returns true.
         */
        fun isProduct(value: KnowledgeProductType?): Boolean {
            if (value == null) return false
            return when (value) {
                Course, Podcast, Newsletter, Coaching, Unknown -> true
                else -> false
            }
        }

        /**
         * "PRODUCT" and "COURSE" both map to Course. Matching ignores case, so "podcast" gives
         * Podcast, while "podcasts" gives Unknown.
         */
        fun parseType(typeString: String?): KnowledgeProductType {
            if (typeString == null) return Unknown
            return when {
                typeString.equals("PRODUCT", ignoreCase = true) ||
                        typeString.equals("COURSE", ignoreCase = true) -> {
                    Course
                }
                typeString.equals("COMMUNITY", ignoreCase = true) -> {
                    Community
                }
                typeString.equals("VIBELY-ACCESSGROUP", ignoreCase = true) -> {
                    VibelyAccessGroup
                }
                typeString.equals("PODCAST", ignoreCase = true) -> {
                    Podcast
                }
                typeString.equals("COACHING", ignoreCase = true) -> {
                    Coaching
                }
                typeString.equals("NEWSLETTER", ignoreCase = true) -> {
                    Newsletter
                }
                else -> Unknown
            }
        }

        /**
         * For non-null input this matches isProduct(parseType(string)), so unrecognized text
         * counts as a product. Null returns false here, although parseType(null) would give
         * Unknown, which counts as a product.
         */
        fun isProduct(string: String?): Boolean {
            if (string == null) return false
            return when {
                string.equals("PRODUCT", ignoreCase = true) ||
                        string.equals("COURSE", ignoreCase = true) -> {
                    true
                }
                string.equals("COMMUNITY", ignoreCase = true) -> {
                    false
                }
                string.equals("VIBELY-ACCESSGROUP", ignoreCase = true) -> {
                    false
                }
                string.equals("PODCAST", ignoreCase = true) -> {
                    true
                }
                string.equals("COACHING", ignoreCase = true) -> {
                    true
                }
                string.equals("NEWSLETTER", ignoreCase = true) -> {
                    true
                }
                else -> true
            }
        }

    }



}
