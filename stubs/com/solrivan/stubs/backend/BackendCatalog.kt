// Stand-in for the app's backend hosts: stores, menu and CMS pages, served from the data files it ships
// (src/main/resources/backend-standin/data.json and content.json).
package com.solrivan.stubs.backend

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/** The shipped data files. */
internal object Data {
    private fun load(name: String) = Json.parseToJsonElement(
        BackendStandIn::class.java.getResourceAsStream("/backend-standin/$name")!!.bufferedReader().use { it.readText() },
    ) as JsonObject

    val root = load("data.json")
    val content = load("content.json")
    val stores = root.a("stores").map { it as JsonObject }
    val products = root.a("products").map { it as JsonObject }
    val groups = root.a("groups").associateBy { it.i("id") }
    val categories = root.a("categories")

    fun num(key: String) = root.d(key)!!
    fun perCatalog(key: String, cat: String) = root.o(key).d(cat)!!

    /** A store by any of its ids: store id, number, vendor ids or menu names. */
    fun store(id: String?) = stores.firstOrNull { s ->
        listOf("id", "num", "vendor", "cvendor", "menu", "cmenu").any { s.s(it).equals(id?.trim(), true) }
    }

    /** A product by chain id or store product id. */
    fun product(id: String?) = products.firstOrNull { it.s("chain") == id || it.s("sku") == id }
}

/** "eat" or "cater": the catalog a product belongs to. */
internal val JsonObject.cat get() = if (flag("cater")) "cater" else "eat"

internal fun catalogName(cat: String) = if (cat == "cater") "CB_Food_Catering" else "CB_Food_Store"

internal fun hours(store: JsonObject): Pair<LocalTime, LocalTime> {
    val f = DateTimeFormatter.ofPattern("h:mm a", Locale.US)
    return LocalTime.parse(store.s("open"), f) to LocalTime.parse(store.s("close"), f)
}

internal object Catalog {
    private val stringFields = ("AboutUsDescription Address1 Address2 AlternateName AvgWaitTime CateringDeliveryLaunchDate City " +
        "CompanyUid Country FeaturedMenu Name Phone SpecialHours StoreTimezone SpecialNotes State StoreId StoreNumber Zip " +
        "Latitude Longitude DetailLink BeerWine Careers EnglishBreakfast EnglishLunchDinner FacebookPage CnbUberEatsUrl " +
        "CnbDoorDashUrl CnbGrubHubUrl LocalPageImage1 LocalPageImage2 LocalPageImage3 MaxLiveDate NowOpen " +
        "OloCateringUniqueName OloUniqueName POSSystem SpanishBreakfast SpanishLunchDinner VendorId VendorIdCatering " +
        "WebAheadStatus YelpReOpenDate OloAverageTicketTimes").split(' ')
    private val flagFields = mapOf(
        "Catering" to "catering", "CateringDelivery" to "cateringdelivery", "CateringDeliveryAvailable" to "cateringdelivery",
        "CateringMenu" to "catering", "Curbside" to "curbside", "DineIn" to "dinein", "FrontPorchDining" to "porch",
        "GhostKitchen" to "ghost", "DiscoverableGhostKitchen" to "ghost", "OnlineOrdering" to "online", "Park" to "park",
        "PayInApp" to "payinapp", "MobilePay" to "mobilepay", "PickUp" to "pickup", "TemporarilyClosed" to "closed",
        "Waitlist" to "waitlist", "DispatchIndividual" to "delivery", "CnbKitchen" to "ghost", "IndividualMeals" to "pickup",
        "IntegratedCateringDelivery" to "cateringdelivery", "OloStore" to "olo", "OpeningSoon" to "soon",
    )
    private val days = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")

    fun has(store: JsonObject, flag: String) = store.a("flags").any { it.str == flag }

    /** The store in the shape of the app's Location entity. */
    fun storeJson(s: JsonObject, miles: Double?): JsonObject {
        val m = LinkedHashMap<String, Any?>()
        m["MilesFromSource"] = miles?.let(::r2)
        stringFields.forEach { m[it] = "" }
        flagFields.forEach { (k, f) -> m[k] = has(s, f) }
        days.forEach { m["${it}Open"] = s.s("open"); m["${it}Close"] = s.s("close") }
        m += mapOf(
            "AboutUsDescription" to "Home cooking in ${s.s("city")}.", "Address1" to s.s("addr"), "AlternateName" to s.s("name"),
            "AvgWaitTime" to s.s("wait"), "City" to s.s("city"), "CompanyUid" to uid("store-" + s.s("id")), "Country" to "US",
            "Name" to s.s("name"), "Phone" to s.s("phone"), "StoreTimezone" to s.s("tz"), "State" to s.s("state"),
            "StoreId" to s.s("id"), "StoreNumber" to s.s("num"), "Zip" to s.s("zip"), "Latitude" to s.s("lat"),
            "Longitude" to s.s("lng"), "DetailLink" to "/stores/${s.s("num")}", "OloUniqueName" to s.s("menu"),
            "OloCateringUniqueName" to s.s("cmenu"), "VendorId" to s.s("vendor"), "VendorIdCatering" to s.s("cvendor"),
            "WebAheadStatus" to if (has(s, "waitlist")) "Open" else "Closed", "POSSystem" to "standin",
            "OloAverageTicketTimes" to s.s("wait"),
        )
        return j(m) as JsonObject
    }

    private fun miles(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val r = Math::toRadians
        val h = sin(r(lat2 - lat1) / 2).pow(2) + cos(r(lat1)) * cos(r(lat2)) * sin(r(lng2 - lng1) / 2).pow(2)
        return 2 * 3958.8 * asin(sqrt(h))
    }

    /** Stores within the first radius of "25|50|75" that has any, nearest first; 204 when none. */
    private fun around(lat: Double, lng: Double, r: Req): Res {
        val radii = (r.q("radius") ?: "25").split('|').mapNotNull { it.trim().toDoubleOrNull() }
        val limit = r.q("limit")?.toIntOrNull() ?: 25
        val all = Data.stores.map { it to miles(lat, lng, it.d("lat")!!, it.d("lng")!!) }.sortedBy { it.second }
        val found = radii.map { rad -> all.filter { it.second <= rad } }.firstOrNull { it.isNotEmpty() }
        if (found.isNullOrEmpty()) return Res(204, null)
        return ok(found.take(limit).map { storeJson(it.first, it.second) })
    }

    fun near(r: Req): Res {
        val lat = r.need("latitude").toDoubleOrNull() ?: refuse("latitude is not a number")
        val lng = r.need("longitude").toDoubleOrNull() ?: refuse("longitude is not a number")
        return around(lat, lng, r)
    }

    /**
     * Search by zip code (known zip centres and store zips), else by city or state name; a place's name
     * ("Nashville, TN" or "Nashville, TN 37209") is searched by its zip code, else by its city.
     */
    fun byZip(r: Req): Res {
        val q = r.need("zipcode").trim()
        val zip = Regex("\\d{5}").find(q)?.value ?: q
        Data.root.o("zips")?.get(zip)?.let { c -> return around((c as JsonArray)[0].str!!.toDouble(), c[1].str!!.toDouble(), r) }
        val name = q.substringBefore(',').trim()
        val hits = Data.stores.filter { s -> listOf("zip", "city", "state").any { s.s(it).equals(name, true) } }
        if (hits.isEmpty()) return Res(204, null)
        return around(hits[0].d("lat")!!, hits[0].d("lng")!!, r)
    }

    fun byVendor(r: Req): Res {
        val id = r.need("VendorId")
        return ok(storeJson(Data.store(id) ?: refuse("Store $id not found", 404, "NOT_FOUND"), null))
    }

    private fun optionGroup(g: JsonElement) = obj(
        "optionGroupId" to g.i("id"), "chainId" to g.i("id"), "description" to g.s("desc"), "mandatory" to g.flag("mandatory"),
        "supportsChoiceQuantities" to false, "choiceQuantityIncrement" to 1,
        "explanationText" to if (g.flag("mandatory")) "Required" else "Optional", "sortOrder" to g.i("id"),
        "productModifierOptions" to g.a("options").mapIndexed { i, o ->
            val (id, name, cost, default, cal) = (o as JsonArray).map { it.str }
            obj(
                "optionId" to id!!.toLong(), "optionGroupId" to g.i("id"), "chainId" to id.toLong(), "optionName" to name,
                "optionImagePath" to "", "isDefault" to (default == "true"), "cost" to cost!!.toDouble(),
                "adjustsParentCalories" to (cal != "0"), "adjustsParentPrice" to (cost.toDouble() > 0), "sortOrder" to i,
                "parentOptionId" to "", "basecalories" to cal!!.toDouble(),
            )
        },
    )

    fun groupsOf(p: JsonObject) = p.a("groups").mapNotNull { Data.groups[it.str?.toInt()] }

    fun slugOf(p: JsonObject) = Data.categories.firstOrNull { c -> c.a("products").any { it.str == p.s("chain") } }.s("slug")

    /** The product in the shape of the app's menu ProductDto. */
    fun productJson(p: JsonObject, favorites: Set<String> = emptySet()): JsonObject {
        val chain = p.s("chain")!!
        val groups = groupsOf(p).map(::optionGroup)
        val price = p.d("price")
        return obj(
            "SitecoreId" to uid("product-$chain"), "CatalogName" to catalogName(p.cat), "ProductChainId" to chain,
            "StoreProductId" to p.s("sku"), "Category" to slugOf(p), "DisplayName" to p.s("name"), "ParentName" to null,
            "ShortDescription" to p.s("desc"), "Description" to p.s("desc"), "Brand" to "", "ServingSize" to "",
            "LighterFare" to p.flag("lighter"), "ListPrice" to price, "AdjustedPrice" to price, "CurrencySymbol" to "$",
            "BaseCalories" to p.s("cal"), "MaxCalories" to p.s("maxCal"), "ImageFilePath" to "/images/menu/$chain.png",
            "HighResImageFilePath" to "/images/menu/$chain@2x.png", "MinimumQuantity" to "1", "MaximumQuantity" to "99",
            "Modifiers" to if (groups.isEmpty()) null else obj("productModifiers" to groups), "Availability" to "Available",
            "IsSpecialInstructonsEnabled" to true, "CanPickup" to true, "CanDeliver" to true,
            "SortOrder" to Data.products.indexOf(p), "OptionsExists" to groups.isNotEmpty(), "IsFavourite" to (chain in favorites),
            "IsRetail" to false, "IsEat" to (p.cat == "eat"), "IsCater" to (p.cat == "cater"), "DefaultOptions" to null,
            "Tags" to "", "DetailLink" to "/menu/${slugOf(p)}/$chain",
        )
    }

    /** The store whose eat or catering menu is [menuId], and which of the two it is. */
    fun menuOf(menuId: String): Pair<JsonObject, String> {
        val store = Data.store(menuId) ?: refuse("Menu $menuId not found", 404, "NOT_FOUND")
        return store to if (store.s("cmenu").equals(menuId, true)) "cater" else "eat"
    }

    fun menu(r: Req, menuId: String): Res {
        val (_, storeCat) = menuOf(menuId)
        val cat = when (r.q("catalog")?.lowercase()) { "catering" -> "cater"; "menu" -> "eat"; else -> storeCat }
        val favorites = r.knownSession?.favorites.orEmpty()
        return ok(Data.categories.filter { it.s("cat") == cat }.mapIndexed { i, c ->
            val slug = c.s("slug")
            obj(
                "Image" to obj("Src" to "/images/menu/$slug.png", "Alt" to c.s("name"), "Thumbnail" to "/images/menu/$slug-thumb.png"),
                "SitecoreId" to uid("category-$slug"), "CategoryContentPageName" to slug, "CategoryContentPagePath" to "/menu/$slug",
                "Slug" to slug, "Name" to c.s("name"), "DisplayName" to c.s("name"), "Description" to c.s("desc"),
                "SortOrder" to i, "IsActive" to true, "Categories" to null,
                "Products" to c.a("products").mapNotNull { Data.product(it.str) }.map { productJson(it, favorites) },
            )
        })
    }

    fun details(r: Req, sku: String): Res {
        val p = Data.product(sku) ?: refuse("Product $sku not found", 404, "NOT_FOUND")
        val addOns = p.a("addons").mapNotNull { Data.product(it.str) }
        return ok(obj(
            "Details" to productJson(p, r.knownSession?.favorites.orEmpty()),
            "Modifiers" to obj("productModifiers" to groupsOf(p).map(::optionGroup)),
            "AddOnProductsData" to if (addOns.isEmpty()) null else obj(
                "Header" to "Make it a treat", "Headline" to "Add one to go with it",
                "AddOnProducts" to addOns.map {
                    obj(
                        "ProductChainId" to it.s("chain"), "StoreProductId" to it.s("sku"), "Name" to it.s("name"),
                        "DisplayName" to it.s("name"), "ShortDescription" to it.s("desc"), "Calories" to it.s("cal"),
                        "ImageUrl" to "/images/menu/${it.s("chain")}.png", "ListPrice" to it.d("price"), "CurrencySymbol" to "$",
                    )
                },
            ),
        ))
    }

    /** Upsell cards of a content data source, leaving out what the caller's cart already holds. */
    fun upsell(r: Req, menuId: String): Res {
        menuOf(menuId)
        val source = Data.root.o("upsell").o(r.need("dataSource").trim('{', '}'))
            ?: refuse("Unknown data source ${r.q("dataSource")}", 404, "NOT_FOUND")
        val inCart = r.knownSession?.cart?.lines.orEmpty().map { it.product.s("chain") }.toSet()
        return ok(obj(
            "CardDisplayType" to "carousel", "Heading" to source.s("heading"),
            "UpsellCards" to source.a("products").mapNotNull { Data.product(it.str) }
                .filter { it.s("chain") !in inCart }.map { productJson(it, r.knownSession?.favorites.orEmpty()) },
        ))
    }

    /** The ASSET host's images: a plain square PNG in a soft colour picked from the path. */
    fun image(path: String, size: Int = 48): ByteArray {
        // Whatever the path names, this returns a generated single-colour square of size by size
        // pixels, not a stored picture as an asset host would serve; the colour comes from the
        // path's hash code, so one path always gets the same colour.
        val h = path.hashCode()
        val rgb = byteArrayOf((0x90 + (h and 0x5f)).toByte(), (0x90 + (h shr 8 and 0x5f)).toByte(), (0x90 + (h shr 16 and 0x5f)).toByte())
        val raw = ByteArrayOutputStream().apply { repeat(size) { write(0); repeat(size) { write(rgb) } } }.toByteArray()
        fun chunk(type: String, data: ByteArray): ByteArray = ByteBuffer.allocate(12 + data.size).putInt(data.size)
            .put(type.toByteArray()).put(data).putInt(CRC32().apply { update(type.toByteArray()); update(data) }.value.toInt()).array()
        val header = ByteBuffer.allocate(13).putInt(size).putInt(size).put(8).put(2).put(0).put(0).put(0).array()
        val pixels = ByteArrayOutputStream().also { DeflaterOutputStream(it).use { z -> z.write(raw) } }.toByteArray()
        return byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10) + chunk("IHDR", header) + chunk("IDAT", pixels) + chunk("IEND", ByteArray(0))
    }

    private val imageKeys = setOf("image", "Image", "backgroundImage", "titleImage")

    /** Expands the content file's plain fields into the layout service's value objects; image paths become URLs of [host]; a list item keeps its own id where it names one. */
    private fun fields(f: JsonObject?, host: String): JsonObject? = f?.let {
        JsonObject(it.mapValues { (k, v) ->
            when {
                v is JsonArray -> JsonArray(v.mapIndexed { i, x ->
                    obj("id" to (x.s("id") ?: uid("$k/$i/$x")), "fields" to fields((x as? JsonObject)?.let { JsonObject(it - "id") }, host))
                })
                k in imageKeys -> obj("value" to obj("src" to "http://$host${v.str}"))
                else -> obj("value" to v.str)
            }
        })
    }

    /** A CMS page in the shape of the layout service's response; 404 with no route for an unknown item. */
    fun page(r: Req): Res {
        val item = r.need("item")
        val components = Data.content[item] as? JsonArray
            ?: return Res(404, obj("sitecore" to obj("context" to obj("language" to "en"), "route" to null)))
        return ok(obj("sitecore" to obj(
            "context" to obj("language" to (r.q("sc_lang") ?: "en"), "site" to obj("name" to r.q("sc_site"))),
            "route" to obj("name" to item.substringAfterLast('/'), "placeholders" to obj(
                "jss-content" to components.mapIndexed { i, c ->
                    obj(
                        "uid" to uid("$item#$i"), "componentName" to c.s("c"),
                        "dataSource" to (c.s("ds") ?: "$item/data/$i"), "fields" to fields(c.o("f"), r.headers.getFirst("Host") ?: "127.0.0.1"),
                    )
                },
            )),
        )))
    }
}
