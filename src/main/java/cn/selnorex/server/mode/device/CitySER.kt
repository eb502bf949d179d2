package cn.selnorex.server.mode.device

/**
 * A city the weather search found.
 */
class CitySER(var description: String, var place_id: String, var path: String) {
    /**
     * place_id keeps the JSON key's spelling.
     */
    override fun toString() = "CitySER(description=$description, place_id=$place_id, path=$path)"
}
