/*
 * Holds hard-coded order-history data in two forms: a lazily built list of typed Order objects,
 * and a raw multi-line string of order records written as text. Nothing here is computed from
 * input, and neither value depends on the other. The list is built on first read and then reused.
 * The string is trimmed once, when the top-level properties are initialized. No code in this file
 * reads or parses the string, so the two only agree where their literal values are kept in step by
 * hand.
 */
package com.solrivan.orderhistory.common.composable

import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.order.Address
import com.solrivan.services.model.order.CartItem
import com.solrivan.services.model.order.Option
import com.solrivan.services.model.order.Order
import com.solrivan.services.model.order.Price
import com.solrivan.services.model.order.Product
import com.solrivan.services.model.order.SelectedOption

/**
 * Kotlin's default lazy delegate is synchronized, so the initializer runs once, on the first read,
 * even if several threads race to it. Every later read returns that same List and the same Order
 * objects, so anything a caller changes on them is seen by all other readers. In the one order,
 * the subtotal 240.46 equals its single line's lineCost and subtotal, with quantity 1.
 * totalBeforeGiftCard equals total at 263.86 because giftCardTotal is 0.0. That line carries six
 * lineOptions, each with exactly one SelectedOption.
 */
val previewOrderHistory by lazy {
    // listOf returns a read-only List whose order is the argument order. With one Order here, any
    // reader of this property sees a one-entry history.
    listOf(
        Order(
            status = "Completed",
            orderNumber = "14676835601006592",
            orderDate = "Dec 09, 2022",
            id = "Entity-Order-c2e08f83a55544538f1783ebb08e6276",
            price = Price(
                currencyCode = "USD",
                currencySymbol = "$",
                total = 263.86,
                subtotal = 240.46,
                taxTotal = 0.0,
                handlingTotal = 0.0,
                shippingTotal = 0.0,
                tip = 0.0,
                totalSavings = 0.0,
                discount = 0.0,
                giftCardTotal = 0.0,
                totalBeforeGiftCard = 263.86,

                ),
            userIp = null,
            addresses = listOf(
                Address(
                    name = "",
                    address1 = "100 Example Ave.",
                    address2 = "",
                    country = "",
                    countryCode = "",
                    state = "",
                    externalId = "",
                    partyId = "",
                    isPrimary = false,
                    contactId = null,
                    email = "jane.doe@example.com",
                    firstName = "Jane",
                    lastName = "Doe",
                    city = "Springfield",
                    zipCode = "00000",
                ),
                Address(
                    name = "",
                    address1 = "100 Example Ave.",
                    address2 = "",
                    country = "",
                    countryCode = "",
                    state = "",
                    externalId = "",
                    partyId = "",
                    isPrimary = false,
                    contactId = null,
                    email = "jane.doe@example.com",
                    firstName = "Jane",
                    lastName = "Doe",
                    city = "Springfield",
                    zipCode = "00000",
                ),
            ),

            cartItems = listOf(
                CartItem(
                    cartLineId = "67b4a3f4d5384bf79bf090ef384d2dd1",
                    quantity = 1,
                    price = Price(
                        currencyCode = "USD",
                        currencySymbol = "$",
                        total = 0.0,
                        subtotal = 240.46,
                        taxTotal = 0.0,
                        handlingTotal = 0.0,
                        shippingTotal = 0.0,
                        tip = 0.0,
                        totalSavings = 0.0,
                        discount = 0.0,
                        giftCardTotal = 0.0,
                        totalBeforeGiftCard = 240.46,

                        ),
                    lineCost = 240.46,
                    oloBasketId = "76a4b6f8-d6aa-43c8-8b80-81ad1ce2c803",
                    oloBasketProductId = "14785732285",
                    recipient = null,
                    specialInstruction = null,
                    trackingNumber = null,
                    options = "",
                    lineOptions = listOf(
                        Option(
                            optionGroupId = 1852084086,
                            optionGroupStoreId = 595652,
                            optionGroupName = "First Side (Required)",
                            selectedOptions = listOf(
                                SelectedOption(
                                    optionId = 8443610899,
                                    optionStoreId = 3038298,
                                    optionName= "First Side (Required)"
                                ),
                            )
                        ),
                        Option(
                            optionGroupId = 1852084094,
                            optionGroupStoreId = 1094203,
                            optionGroupName = "Second Side (Required)",
                            selectedOptions = listOf(
                                SelectedOption(
                                    optionId = 8443610929,
                                    optionStoreId = 5470668,
                                    optionName = "Second Side (Required)",
                                ),
                            )
                        ),
                        Option(
                            optionGroupId = 1852084087,
                            optionGroupStoreId = 595653,
                            optionGroupName = "Side 1",
                            selectedOptions = listOf(
                                SelectedOption(
                                    optionId = 8443610905,
                                    optionStoreId = 3038306,
                                    optionName = "Loaded Hashbrown Casserole (Serves 4-6)",
                                )
                            )
                        ),
                        Option(
                            optionGroupId = 1852084095,
                            optionGroupStoreId = 595670,
                            optionGroupName = "Side 2",
                            selectedOptions = listOf(
                                SelectedOption(
                                    optionId = 8443610933,
                                    optionStoreId = 3038375,
                                    optionName = "Green Beans (Serves 4-6)",
                                )
                            )
                        ),
                        Option(
                            optionGroupId = 1851737126,
                            optionGroupStoreId = 1093916,
                            optionGroupName = "Add Something Extra?",
                            selectedOptions = listOf(
                                SelectedOption(
                                    optionId = 8441987603,
                                    optionStoreId = 5469103,
                                    optionName = "Pecan Pie (Whole)",
                                )
                            )
                        ),
                        Option(
                            optionGroupId = 1851737128,
                            optionGroupStoreId = 1093918,
                            optionGroupName = "Add an Extra Meat?",
                            selectedOptions = listOf(
                                SelectedOption(
                                    optionId = 8441987614,
                                    optionStoreId = 5469122,
                                    optionName = "Heat n' Serve Prime Rib",
                                )
                            )
                        ),
                    ),
                    product = Product(
                        sitecoreId = "c4847fcd-21d1-4a1a-e23d-bb85cb54873c",
                        productChainId = "442389",
                        storeProductId= "54928544",
                        productVariantId = null,
                        displayName = "Prime Rib Heat n' Serve Family Dinner",
                        availableInventory = 0,
                        currencySymbol = "USD",
                        listPrice = 0.0,
                        adjustedPrice = null,
                        catalog = ProductCatalog.CATER_CATALOG,
                        imageFileUrl = "https://olo-images-live.imgix.net/bf/bfc1e527e2414fbea1cba6bf858d3f5e.jpg?auto=format%2Ccompress&q=60&cs=tinysrgb&w=528&h=352&fit=fill&fm=png32&bg=transparent&s=ac3876de8e04c1260cbf86f6f4fc5a86",
                        detailLink = "/catering/heat-n-serve/holiday-offerings/prime-rib-heat-n-serve-family-dinner?productid=54928544",
                        productVariantModel = null,
                    )
                )
            ),
            oloErrors = null,
            delivery = null,
            promoCode = null,
            eatBasketId = null,
            email = null,
            options = null,
            shippings = null,
            upsellCrossSellCategories = listOf(),
            rewardsAreApplied = false,
            eatDelivery = null,
            caterBasketId = null,
            caterDelivery = null,
            cartMenuType = CartMenuType.EAT_CART,
            orderLocation = null,
        )
    )
}

/**
 * The ${'$'} template inserts a literal dollar sign, because a bare $ inside a raw string would
 * start a string template. trimIndent drops a blank first and last line and removes the smallest
 * common indentation, so the text starts at column zero. The array opens with an empty object,
 * followed by nine order records. Within a record, line costs add up to the subtotal. For example,
 * the record with two lines costing 10.68 and 10.98 has subtotal 21.66, and the one with 0.0 and
 * 10.49 has 10.49.
 */
val orderHistoryJson = """
    [
        {
            
        },
        {
            status="Completed",
            orderNumber="14675004065824774",
            orderDate="Dec 09, 2022",
            id="Entity-Order-fc92861731b34d31a525f4e1a2ee1593",
            price = Price(
                currencyCode="USD",
                currencySymbol="${'$'}",
                total=4.93,
                subtotal=4.49,
                handlingTotal=0.0,
                shippingTotal=0.0,
                taxTotal=0.0,
                totalSavings=0.0,
                tip=0.0
            },
            cartItems= [
                {
                    selectedAddOn=null,
                    cartLineId="ea912c7de7ca4c2789edda4a0b391b88",
                   product= Product(
                        sitecoreId="03ceb3ad-c5ef-afdf-4b20-aa0b656bc053",
                        productChainId="231159",
                        storeProductId="40084966",
                        productVariantId=null,
                        displayName="Biscuit Beignets",
                        availableInventory=0,
                        currencySymbol="USD",
                        listPrice=0.0,
                        adjustedPrice=null,
                        imageFileUrl="https://olo-images-live.imgix.net/1e/1e255224bb75412ebfaaac4d3d645665.jpg?auto=format%2Ccompress&q=60&cs=tinysrgb&w=528&h=352&fit=fill&fm=png32&bg=transparent&s=543236004951172e403cfb63a9acc513",
                        minimumQuantity="1",
                        maximumQuantity="0",
                        minimumBasketQuantity="0",
                        maximumBasketQuantity="0",
                        detailLink="/menu/breakfast-all-day/barrel-bites/biscuit-beignets?productid=40084966",
                        catalog="EAT_CATALOG",
                        productVariantModel=null
                    },
                    quantity=1,
                    price = Price(
                        currencyCode="USD",
                        currencySymbol="${'$'}",
                        total=0.0,
                        subtotal=4.49,
                        handlingTotal=0.0,
                        shippingTotal=0.0,
                        taxTotal=0.0,
                        totalSavings=0.0,
                        tip=0.0
                    },
                    options="",
                    lineCost=4.49,
                    oloBasketId="a3967a8f-92a0-4821-86d1-5dd906e400c0",
                    oloBasketProductId="14784410740",
                    recipient=null,
                    specialInstruction=null,
                    lineOptions=[
                    ],
                    trackingNumber= null
                }
            ],
            email= null,
            addresses= [
                {
                    name= "",
                    firstName= "Jane",
                    lastName= "Doe",
                    address1= "100 Example Ave.",
                    address2= "",
                    country= "",
                    countryCode= "",
                    city= "Springfield",
                    state= "",
                    zipCode= "00000",
                    externalId= "",
                    partyId= "",
                    isPrimary= false,
                    email= "jane.doe@example.com",
                    contactId= null
                },
                {
                    name= "",
                    firstName= "Jane",
                    lastName= "Doe",
                    address1= "100 Example Ave.",
                    address2= "",
                    country= "",
                    countryCode= "",
                    city= "Springfield",
                    state= "",
                    zipCode= "00000",
                    externalId= "",
                    partyId= "",
                    isPrimary= false,
                    email= "jane.doe@example.com",
                    contactId= null
                }
            ],
            shippings= null,
            options=null,
            basketId= null,
            oloErrors= null,
            delivery= null,
            promoCode= null,
            userIp= null,
            upsellCrossSellCategories= [
            ]
        },
        {
            status="Completed",
            orderNumber="14674891859820546",
            orderDate="Dec 09, 2022",
            id="Entity-Order-05ad6b7949bf4c4bb2689c777e0eb2fd",
            price = Price(
                currencyCode="USD",
                currencySymbol="${'$'}",
                total=12.46,
                subtotal=9.99,
                handlingTotal=0.0,
                shippingTotal=0.0,
                taxTotal=0.0,
                totalSavings=0.0,
                tip=0.0
            },
            cartItems= [
                {
                    selectedAddOn=null,
                    cartLineId="e2008b960b9d4ad19f2bc43d033daed0",
                   product= Product(
                        sitecoreId="b5107610-24f2-d3fe-66cf-5f677633d508",
                        productChainId="255150",
                        storeProductId="54355304",
                        productVariantId=null,
                        displayName="Cracker Barrel Coffee - Decaf",
                        availableInventory=0,
                        currencySymbol="USD",
                        listPrice=0.0,
                        adjustedPrice=null,
                        imageFileUrl="https://olo-images-live.imgix.net/30/304dd820faac47cd9f838dd34b310aad.jpg?auto=format%2Ccompress&q=60&cs=tinysrgb&w=528&h=352&fit=fill&fm=png32&bg=transparent&s=a77bdf9efd372fb26de5265bd4ed82ad",
                        minimumQuantity="1",
                        maximumQuantity="0",
                        minimumBasketQuantity="0",
                        maximumBasketQuantity="0",
                        detailLink="/menu/grocery-n-games/dry-goods/cracker-barrel-coffee-decaf?productid=54355304",
                        catalog="EAT_CATALOG",
                        productVariantModel=null
                    },
                    quantity=1,
                    price = Price(
                        currencyCode="USD",
                        currencySymbol="${'$'}",
                        total=0.0,
                        subtotal=9.99,
                        handlingTotal=0.0,
                        shippingTotal=0.0,
                        taxTotal=0.0,
                        totalSavings=0.0,
                        tip=0.0
                    },
                    options="",
                    lineCost=9.99,
                    oloBasketId="66297318-7d74-412b-88ad-8d912da42022",
                    oloBasketProductId="14784316360",
                    recipient=null,
                    specialInstruction=null,
                    lineOptions=[
                    ],
                    trackingNumber= null
                }
            ],
            email= null,
            addresses= [
                {
                    name= "",
                    firstName= "Jane",
                    lastName= "Doe",
                    address1= "100 Example Ave.",
                    address2= "",
                    country= "",
                    countryCode= "",
                    city= "Springfield",
                    state= "",
                    zipCode= "00000",
                    externalId= "",
                    partyId= "",
                    isPrimary= false,
                    email= "jane.doe@example.com",
                    contactId= null
                },
                {
                    name= "",
                    firstName= "Jane",
                    lastName= "Doe",
                    address1= "100 Example Ave.",
                    address2= "",
                    country= "",
                    countryCode= "",
                    city= "Springfield",
                    state= "",
                    zipCode= "00000",
                    externalId= "",
                    partyId= "",
                    isPrimary= false,
                    email= "jane.doe@example.com",
                    contactId= null
                }
            ],
            shippings= null,
            options=null,
            basketId= null,
            oloErrors= null,
            delivery= null,
            promoCode= null,
            userIp= null,
            upsellCrossSellCategories= [
            ]
        },
        {
            status="Completed",
            orderNumber="14674849178484741",
            orderDate="Dec 09, 2022",
            id="Entity-Order-75d9dd4ba6884f69ab10d49980bbe8e4",
            price = Price(
                currencyCode="USD",
                currencySymbol="${'$'}",
                total=28.18,
                subtotal=21.66,
                handlingTotal=0.0,
                shippingTotal=0.0,
                taxTotal=0.0,
                totalSavings=0.0,
                tip=0.0
            },
            cartItems= [
                {
                    selectedAddOn=null,
                    cartLineId="96177e55c6fe43d8a27eb9a405450373",
                   product= Product(
                        sitecoreId="696e525d-e4a5-c057-10d1-a779b1ff3017",
                        productChainId="302008",
                        storeProductId="46040070",
                        productVariantId=null,
                        displayName="Chicken Tenders",
                        availableInventory=0,
                        currencySymbol="USD",
                        listPrice=0.0,
                        adjustedPrice=null,
                        imageFileUrl="https://olo-images-live.imgix.net/bc/bc09186d8eee458882138005a8bb7bc8.jpg?auto=format%2Ccompress&q=60&cs=tinysrgb&w=528&h=352&fit=fill&fm=png32&bg=transparent&s=8e8288a116be2f4177c9c3aefedf03cd",
                        minimumQuantity="1",
                        maximumQuantity="0",
                        minimumBasketQuantity="0",
                        maximumBasketQuantity="0",
                        detailLink="/menu/kids/chicken-tenders?productid=46040070",
                        catalog="EAT_CATALOG",
                        productVariantModel=null
                    },
                    quantity=1,
                    price = Price(
                        currencyCode="USD",
                        currencySymbol="${'$'}",
                        total=0.0,
                        subtotal=10.68,
                        handlingTotal=0.0,
                        shippingTotal=0.0,
                        taxTotal=0.0,
                        totalSavings=0.0,
                        tip=0.0
                    },
                    options="",
                    lineCost=10.68,
                    oloBasketId="0ade02ed-5091-4b1b-b627-96bf4e037ce9",
                    oloBasketProductId="14784280253",
                    recipient=null,
                    specialInstruction=null,
                    lineOptions=[
                        {
                            optionGroupId=1886028821,
                            optionGroupName="Add Extra Meat?",
                            optionGroupStoreId= 1052745,
                            selectedOptions= [
                                {
                                    optionStoreId= 5350556,
                                    optionId= 8608888395,
                                    optionName= "No Thank You"
                                }
                            ]
                        },
                        {
                            optionGroupId=1851175473,
                            optionGroupName="Add Soup?",
                            optionGroupStoreId= 1052750,
                            selectedOptions= [
                                {
                                    optionStoreId= 5350571,
                                    optionId= 8439203662,
                                    optionName= "No Thank You"
                                }
                            ]
                        },
                        {
                            optionGroupId=1507997382,
                            optionGroupName="Grilled or Fried",
                            optionGroupStoreId= 581308,
                            selectedOptions= [
                                {
                                    optionStoreId= 2962387,
                                    optionId= 6824688447,
                                    optionName= "Fried"
                                }
                            ]
                        },
                        {
                            optionGroupId=1851175474,
                            optionGroupName="Add Soup?",
                            optionGroupStoreId= 1052750,
                            selectedOptions= [
                                {
                                    optionStoreId= 5350571,
                                    optionId= 8439203664,
                                    optionName= "No Thank You"
                                }
                            ]
                        },
                        {
                            optionGroupId=1507997387,
                            optionGroupName="Dipping Sauce Choice",
                            optionGroupStoreId= 258154,
                            selectedOptions= [
                                {
                                    optionStoreId= 4073253,
                                    optionId= 6824688499,
                                    optionName= "Dill Pickle Ranch"
                                }
                            ]
                        },
                        {
                            optionGroupId=1507997390,
                            optionGroupName="Side Choice",
                            optionGroupStoreId= 372830,
                            selectedOptions= [
                                {
                                    optionStoreId= 1834495,
                                    optionId= 6824688539,
                                    optionName= "Turnip Greens"
                                }
                            ]
                        },
                        {
                            optionGroupId=1507997388,
                            optionGroupName="Drink Choice",
                            optionGroupStoreId= 258470,
                            selectedOptions= [
                                {
                                    optionStoreId= 1284418,
                                    optionId= 6824688502,
                                    optionName= "Apple Juice"
                                }
                            ]
                        },
                        {
                            optionGroupId=1886028823,
                            optionGroupName="Add Extra Meat?",
                            optionGroupStoreId= 1052745,
                            selectedOptions= [
                                {
                                    optionStoreId= 5228461,
                                    optionId= 8608888405,
                                    optionName= "Fried Shrimp Add-On"
                                }
                            ]
                        }
                    ],
                    trackingNumber= null
                },
                {
                    selectedAddOn=null,
                    cartLineId="677f1187803f460fa6ce45e3ab240957",
                   product= Product(
                        sitecoreId="991e36e5-9fd0-87e0-51e8-f4eb16823bfd",
                        productChainId="302012",
                        storeProductId="46040074",
                        productVariantId=null,
                        displayName="Crispy Rockin' Shrimp",
                        availableInventory=0,
                        currencySymbol="USD",
                        listPrice=0.0,
                        adjustedPrice=null,
                        imageFileUrl="https://olo-images-live.imgix.net/f4/f4f7d79afff74beabd977af211442806.jpg?auto=format%2Ccompress&q=60&cs=tinysrgb&w=528&h=352&fit=fill&fm=png32&bg=transparent&s=b9337c1e627de0866ecec8da06fdcf5f",
                        minimumQuantity="1",
                        maximumQuantity="0",
                        minimumBasketQuantity="0",
                        maximumBasketQuantity="0",
                        detailLink="/menu/kids/crispy-rockin-shrimp?productid=46040074",
                        catalog="EAT_CATALOG",
                        productVariantModel=null
                    },
                    quantity=1,
                    price = Price(
                        currencyCode="USD",
                        currencySymbol="${'$'}",
                        total=0.0,
                        subtotal=10.98,
                        handlingTotal=0.0,
                        shippingTotal=0.0,
                        taxTotal=0.0,
                        totalSavings=0.0,
                        tip=0.0
                    },
                    options="",
                    lineCost=10.98,
                    oloBasketId="0ade02ed-5091-4b1b-b627-96bf4e037ce9",
                    oloBasketProductId="14784286043",
                    recipient=null,
                    specialInstruction=null,
                    lineOptions=[
                        {
                            optionGroupId=1851175447,
                            optionGroupName="Add Soup?",
                            optionGroupStoreId= 1052750,
                            selectedOptions= [
                                {
                                    optionStoreId= 5350571,
                                    optionId= 8439203610,
                                    optionName= "No Thank You"
                                }
                            ]
                        },
                        {
                            optionGroupId=1507997447,
                            optionGroupName="Side Choice",
                            optionGroupStoreId= 372830,
                            selectedOptions= [
                                {
                                    optionStoreId= 1834492,
                                    optionId= 6824688840,
                                    optionName= "Mashed Potatoes with Sawmill Gravy"
                                }
                            ]
                        },
                        {
                            optionGroupId=1507997445,
                            optionGroupName="Drink Choice",
                            optionGroupStoreId= 258470,
                            selectedOptions= [
                                {
                                    optionStoreId= 1284416,
                                    optionId= 6824688803,
                                    optionName= "Orange Juice"
                                }
                            ]
                        },
                        {
                            optionGroupId=1886028807,
                            optionGroupName="Add Extra Meat?",
                            optionGroupStoreId= 1052745,
                            selectedOptions= [
                                {
                                    optionStoreId= 5501004,
                                    optionId= 8608888319,
                                    optionName= "Steak Tips Add-On"
                                }
                            ]
                        }
                    ],
                    trackingNumber= null
                }
            ],
            email= null,
            addresses= [
                {
                    name= "",
                    firstName= "Jane",
                    lastName= "Doe",
                    address1= "100 Example Ave.",
                    address2= "",
                    country= "",
                    countryCode= "",
                    city= "Springfield",
                    state= "",
                    zipCode= "00000",
                    externalId= "",
                    partyId= "",
                    isPrimary= false,
                    email= "jane.doe@example.com",
                    contactId= null
                },
                {
                    name= "",
                    firstName= "Jane",
                    lastName= "Doe",
                    address1= "100 Example Ave.",
                    address2= "",
                    country= "",
                    countryCode= "",
                    city= "Springfield",
                    state= "",
                    zipCode= "00000",
                    externalId= "",
                    partyId= "",
                    isPrimary= false,
                    email= "jane.doe@example.com",
                    contactId= null
                }
            ],
            shippings= null,
            options=null,
            basketId= null,
            oloErrors= null,
            delivery= null,
            promoCode= null,
            userIp= null,
            upsellCrossSellCategories= [
            ]
        },
        {
            status="Completed",
            orderNumber="14674822871941123",
            orderDate="Dec 09, 2022",
            id="Entity-Order-92c253b108c04b969f91827be4481071",
            price = Price(
                currencyCode="USD",
                currencySymbol="${'$'}",
                total=13.62,
                subtotal=10.49,
                handlingTotal=0.0,
                shippingTotal=0.0,
                taxTotal=0.0,
                totalSavings=0.0,
                tip=0.0
            },
            cartItems= [
                {
                    selectedAddOn=null,
                    cartLineId="3073907030964ced9a8da1b807b49dc6",
                   product= Product(
                        sitecoreId="a6617f3b-33bd-62d2-1f77-beedff1b4f2c",
                        productChainId="173270",
                        storeProductId="50902686",
                        productVariantId=null,
                        displayName="Diet Coke",
                        availableInventory=0,
                        currencySymbol="USD",
                        listPrice=0.0,
                        adjustedPrice=null,
                        imageFileUrl="https://olo-images-live.imgix.net/4f/4fcdeaa34282417389f63b6035ba38a2.jpg?auto=format%2Ccompress&q=60&cs=tinysrgb&w=528&h=352&fit=fill&fm=png32&bg=transparent&s=90f97564f15a7ac5a9639bddf48afc9b",
                        minimumQuantity="1",
                        maximumQuantity="0",
                        minimumBasketQuantity="0",
                        maximumBasketQuantity="0",
                        detailLink="/menu/drinks/sodas/diet-coke?productid=50902686",
                        catalog="EAT_CATALOG",
                        productVariantModel=null
                    },
                    quantity=1,
                    price = Price(
                        currencyCode="USD",
                        currencySymbol="${'$'}",
                        total=0.0,
                        subtotal=0.0,
                        handlingTotal=0.0,
                        shippingTotal=0.0,
                        taxTotal=0.0,
                        totalSavings=0.0,
                        tip=0.0
                    },
                    options="",
                    lineCost=0.0,
                    oloBasketId="d5fd3212-bc46-4b11-8bd4-707bd97bc605",
                    oloBasketProductId="14784256482",
                    recipient=null,
                    specialInstruction=null,
                    lineOptions=[
                    ],
                    trackingNumber= null
                },
                {
                    selectedAddOn=null,
                    cartLineId="15d007586081459c9c8055de29f95ef2",
                   product= Product(
                        sitecoreId="4f0cfc37-9a6d-4f5e-a0e2-1a05ceaa954c",
                        productChainId="202919",
                        storeProductId="50902508",
                        productVariantId=null,
                        displayName="Lemon Pepper Grilled Rainbow Trout",
                        availableInventory=0,
                        currencySymbol="USD",
                        listPrice=0.0,
                        adjustedPrice=null,
                        imageFileUrl="https://olo-images-live.imgix.net/22/22837dde7e3b4385b7380ac7f62f05fb.jpg?auto=format%2Ccompress&q=60&cs=tinysrgb&w=528&h=352&fit=fill&fm=png32&bg=transparent&s=f3f371e977505cdc716433b64e0ca284",
                        minimumQuantity="1",
                        maximumQuantity="0",
                        minimumBasketQuantity="0",
                        maximumBasketQuantity="0",
                        detailLink="/menu/seafood/lemon-pepper-grilled-rainbow-trout?productid=50902508",
                        catalog="EAT_CATALOG",
                        productVariantModel=null
                    },
                    quantity=1,
                    price = Price(
                        currencyCode="USD",
                        currencySymbol="${'$'}",
                        total=0.0,
                        subtotal=10.49,
                        handlingTotal=0.0,
                        shippingTotal=0.0,
                        taxTotal=0.0,
                        totalSavings=0.0,
                        tip=0.0
                    },
                    options="",
                    lineCost=10.49,
                    oloBasketId="d5fd3212-bc46-4b11-8bd4-707bd97bc605",
                    oloBasketProductId="14784262811",
                    recipient=null,
                    specialInstruction=null,
                    lineOptions=[
                        {
                            optionGroupId=1726197630,
                            optionGroupName="Bread Choice",
                            optionGroupStoreId= 372080,
                            selectedOptions= [
                                {
                                    optionStoreId= 1830249,
                                    optionId= 7803693837,
                                    optionName= "Buttermilk Biscuits"
                                }
                            ]
                        },
                        {
                            optionGroupId=1775284516,
                            optionGroupName="Add a Drink?",
                            optionGroupStoreId= 994922,
                            selectedOptions= [
                                {
                                    optionStoreId= 4924449,
                                    optionId= 8031664333,
                                    optionName= "No Thank You"
                                }
                            ]
                        },
                        {
                            optionGroupId=1886851449,
                            optionGroupName="Add Extra Meat?",
                            optionGroupStoreId= 1052745,
                            selectedOptions= [
                                {
                                    optionStoreId= 5350556,
                                    optionId= 8610933510,
                                    optionName= "No Thank You"
                                }
                            ]
                        },
                        {
                            optionGroupId=1851175304,
                            optionGroupName="Add Soup?",
                            optionGroupStoreId= 1052750,
                            selectedOptions= [
                                {
                                    optionStoreId= 5350571,
                                    optionId= 8439202949,
                                    optionName= "No Thank You"
                                }
                            ]
                        },
                        {
                            optionGroupId=1726197628,
                            optionGroupName="First Side",
                            optionGroupStoreId= 372054,
                            selectedOptions= [
                                {
                                    optionStoreId= 1830135,
                                    optionId= 7803693835,
                                    optionName= "First Side"
                                }
                            ]
                        },
                        {
                            optionGroupId=1726197629,
                            optionGroupName="Second Side",
                            optionGroupStoreId= 372078,
                            selectedOptions= [
                                {
                                    optionStoreId= 1830246,
                                    optionId= 7803693836,
                                    optionName= "Second Side"
                                }
                            ]
                        },
                        {
                            optionGroupId=1726197632,
                            optionGroupName="Side 1",
                            optionGroupStoreId= 372057,
                            selectedOptions= [
                                {
                                    optionStoreId= 1830145,
                                    optionId= 7803693847,
                                    optionName= "Corn"
                                }
                            ]
                        },
                        {
                            optionGroupId=1726197633,
                            optionGroupName="Side 2",
                            optionGroupStoreId= 372352,
                            selectedOptions= [
                                {
                                    optionStoreId= 1831887,
                                    optionId= 7803693887,
                                    optionName= "Mashed Potatoes"
                                }
                            ]
                        }
                    ],
                    trackingNumber= null
                }
            ],
            email= null,
            addresses= [
                {
                    name= "",
                    firstName= "Jane",
                    lastName= "Doe",
                    address1= "100 Example Ave.",
                    address2= "",
                    country= "",
                    countryCode= "",
                    city= "Springfield",
                    state= "",
                    zipCode= "00000",
                    externalId= "",
                    partyId= "",
                    isPrimary= false,
                    email= "jane.doe@example.com",
                    contactId= null
                },
                {
                    name= "",
                    firstName= "Jane",
                    lastName= "Doe",
                    address1= "100 Example Ave.",
                    address2= "",
                    country= "",
                    countryCode= "",
                    city= "Springfield",
                    state= "",
                    zipCode= "00000",
                    externalId= "",
                    partyId= "",
                    isPrimary= false,
                    email= "jane.doe@example.com",
                    contactId= null
                }
            ],
            shippings= null,
            options=null,
            basketId= null,
            oloErrors= null,
            delivery= null,
            promoCode= null,
            userIp= null,
            upsellCrossSellCategories= [
            ]
        },
        {
            status="Completed",
            orderNumber="14674795491393545",
            orderDate="Dec 09, 2022",
            id="Entity-Order-4f8d61b3decf48579fa17ff4df9a213c",
            price = Price(
                currencyCode="USD",
                currencySymbol="${'$'}",
                total=7.77,
                subtotal=5.99,
                handlingTotal=0.0,
                shippingTotal=0.0,
                taxTotal=0.0,
                totalSavings=0.0,
                tip=0.0
            },
            cartItems= [
                {
                    selectedAddOn=null,
                    cartLineId="7d17e7afe80747fb8f742a3cc314f2e6",
                   product= Product(
                        sitecoreId="2d61dedb-4e5d-c38b-ca09-03bd7130fed2",
                        productChainId="538929",
                        storeProductId="52366720",
                        productVariantId=null,
                        displayName="Country Fried Pickles",
                        availableInventory=0,
                        currencySymbol="USD",
                        listPrice=0.0,
                        adjustedPrice=null,
                        imageFileUrl="https://olo-images-live.imgix.net/58/58c6e41fb8e64829ab3c2ef181d8919e.jpg?auto=format%2Ccompress&q=60&cs=tinysrgb&w=528&h=352&fit=fill&fm=png32&bg=transparent&s=a0a2c480b830e522d8a17d5959b63171",
                        minimumQuantity="1",
                        maximumQuantity="0",
                        minimumBasketQuantity="0",
                        maximumBasketQuantity="0",
                        detailLink="/menu/bites-n-sides/barrel-bites/country-fried-pickles?productid=52366720",
                        catalog="EAT_CATALOG",
                        productVariantModel=null
                    },
                    quantity=1,
                    price = Price(
                        currencyCode="USD",
                        currencySymbol="${'$'}",
                        total=0.0,
                        subtotal=5.99,
                        handlingTotal=0.0,
                        shippingTotal=0.0,
                        taxTotal=0.0,
                        totalSavings=0.0,
                        tip=0.0
                    },
                    options="",
                    lineCost=5.99,
                    oloBasketId="46aaad55-0227-4c0a-b5aa-c96b88ed4fb1",
                    oloBasketProductId="14784241563",
                    recipient=null,
                    specialInstruction=null,
                    lineOptions=[
                    ],
                    trackingNumber= null
                }
            ],
            email= null,
            addresses= [
                {
                    name= "",
                    firstName= "Jane",
                    lastName= "Doe",
                    address1= "100 Example Ave.",
                    address2= "",
                    country= "",
                    countryCode= "",
                    city= "Springfield",
                    state= "",
                    zipCode= "00000",
                    externalId= "",
                    partyId= "",
                    isPrimary= false,
                    email= "jane.doe@example.com",
                    contactId= null
                },
                {
                    name= "",
                    firstName= "Jane",
                    lastName= "Doe",
                    address1= "100 Example Ave.",
                    address2= "",
                    country= "",
                    countryCode= "",
                    city= "Springfield",
                    state= "",
                    zipCode= "00000",
                    externalId= "",
                    partyId= "",
                    isPrimary= false,
                    email= "jane.doe@example.com",
                    contactId= null
                }
            ],
            shippings= null,
            options=null,
            basketId= null,
            oloErrors= null,
            delivery= null,
            promoCode= null,
            userIp= null,
            upsellCrossSellCategories= [
            ]
        },
        {
            status="Completed",
            orderNumber="14674782606491648",
            orderDate="Dec 09, 2022",
            id="Entity-Order-bdf0a6eccb204161badfaa9ea32c6ec5",
            price = Price(
                currencyCode="USD",
                currencySymbol="${'$'}",
                total=260.34,
                subtotal=54.98,
                handlingTotal=0.0,
                shippingTotal=0.0,
                taxTotal=0.0,
                totalSavings=0.0,
                tip=0.0
            },
            cartItems= [
                {
                    selectedAddOn=null,
                    cartLineId="62f0b81a574e4cc0a40f810454f9f23a",
                   product= Product(
                        sitecoreId="f636a252-47c4-d429-f3ff-8a40993df52b",
                        productChainId="567996",
                        storeProductId="55612670",
                        productVariantId=null,
                        displayName="Sunday Homestyle Chicken® n' French Toast Family Meal Basket",
                        availableInventory=0,
                        currencySymbol="USD",
                        listPrice=0.0,
                        adjustedPrice=null,
                        imageFileUrl="https://olo-images-live.imgix.net/26/260589f430164f4ab3675444ae341eec.jpg?auto=format%2Ccompress&q=60&cs=tinysrgb&w=528&h=352&fit=fill&fm=png32&bg=transparent&s=ad728c9a38d632e7dee7f88a398301f0",
                        minimumQuantity="1",
                        maximumQuantity="0",
                        minimumBasketQuantity="0",
                        maximumBasketQuantity="0",
                        detailLink="/menu/family-meals/family-meal-baskets/sunday-homestyle-chicken®-n-french-toast-family-meal-basket?productid=55612670",
                        catalog="EAT_CATALOG",
                        productVariantModel=null
                    },
                    quantity=1,
                    price = Price(
                        currencyCode="USD",
                        currencySymbol="${'$'}",
                        total=0.0,
                        subtotal=54.98,
                        handlingTotal=0.0,
                        shippingTotal=0.0,
                        taxTotal=0.0,
                        totalSavings=0.0,
                        tip=0.0
                    },
                    options="",
                    lineCost=54.98,
                    oloBasketId="07f5d0d4-f0d6-4410-9936-1ecdc02554fb",
                    oloBasketProductId="14784222582",
                    recipient=null,
                    specialInstruction=null,
                    lineOptions=[
                        {
                            optionGroupId=1904693631,
                            optionGroupName="Add a Drink?",
                            optionGroupStoreId= 1112552,
                            selectedOptions= [
                                {
                                    optionStoreId= 5554848,
                                    optionId= 8706409944,
                                    optionName= "Regular Coffee (96oz)"
                                }
                            ]
                        },
                        {
                            optionGroupId=1886779358,
                            optionGroupName="Choose Side",
                            optionGroupStoreId= 826125,
                            selectedOptions= [
                                {
                                    optionStoreId= 4101894,
                                    optionId= 8610283752,
                                    optionName= "Hashbrown Casserole (190 calories/serving)"
                                }
                            ]
                        }
                    ],
                    trackingNumber= null
                }
            ],
            email= null,
            addresses= [
                {
                    name= "",
                    firstName= "Jane",
                    lastName= "Doe",
                    address1= "100 Example Ave.",
                    address2= "",
                    country= "",
                    countryCode= "",
                    city= "Springfield",
                    state= "",
                    zipCode= "00000",
                    externalId= "",
                    partyId= "",
                    isPrimary= false,
                    email= "jane.doe@example.com",
                    contactId= null
                },
                {
                    name= "",
                    firstName= "Jane",
                    lastName= "Doe",
                    address1= "100 Example Ave.",
                    address2= "",
                    country= "",
                    countryCode= "",
                    city= "Springfield",
                    state= "",
                    zipCode= "00000",
                    externalId= "",
                    partyId= "",
                    isPrimary= false,
                    email= "jane.doe@example.com",
                    contactId= null
                }
            ],
            shippings= null,
            options=null,
            basketId= null,
            oloErrors= null,
            delivery= null,
            promoCode= null,
            userIp= null,
            upsellCrossSellCategories= [
            ]
        },
        {
            status="Completed",
            orderNumber="14674757105221639",
            orderDate="Dec 09, 2022",
            id="Entity-Order-0d49739384cf4e32bd487a41c42fa80a",
            price = Price(
                currencyCode="USD",
                currencySymbol="${'$'}",
                total=14.04,
                subtotal=11.98,
                handlingTotal=0.0,
                shippingTotal=0.0,
                taxTotal=0.0,
                totalSavings=0.0,
                tip=0.0
            },
            cartItems= [
                {
                    selectedAddOn=null,
                    cartLineId="282597dc5cf7460d9be0176d70f28e8e",
                   product= Product(
                        sitecoreId="214b436d-82b8-6a87-9a3d-32335cfa2551",
                        productChainId="373267",
                        storeProductId="53174547",
                        productVariantId=null,
                        displayName="Wine",
                        availableInventory=0,
                        currencySymbol="USD",
                        listPrice=0.0,
                        adjustedPrice=null,
                        imageFileUrl="https://olo-images-live.imgix.net/73/7319ece710444520a0aea486c0f8183d.png?auto=format%2Ccompress&q=60&cs=tinysrgb&w=528&h=352&fit=fill&fm=png32&bg=transparent&s=7852980761c77174e0ea0829d743e523",
                        minimumQuantity="1",
                        maximumQuantity="0",
                        minimumBasketQuantity="0",
                        maximumBasketQuantity="0",
                        detailLink="/menu/drinks/beer-n-wine/wine?productid=53174547",
                        catalog="EAT_CATALOG",
                        productVariantModel=null
                    },
                    quantity=1,
                    price = Price(
                        currencyCode="USD",
                        currencySymbol="${'$'}",
                        total=0.0,
                        subtotal=5.99,
                        handlingTotal=0.0,
                        shippingTotal=0.0,
                        taxTotal=0.0,
                        totalSavings=0.0,
                        tip=0.0
                    },
                    options="",
                    lineCost=5.99,
                    oloBasketId="34f145b4-2e6c-41de-9544-9a7da8186057",
                    oloBasketProductId="14784198369",
                    recipient=null,
                    specialInstruction=null,
                    lineOptions=[
                        {
                            optionGroupId=1797183285,
                            optionGroupName="Wine Choice",
                            optionGroupStoreId= 678291,
                            selectedOptions= [
                                {
                                    optionStoreId= 3417748,
                                    optionId= 8162607649,
                                    optionName= "Sutter Home Chardonnay"
                                }
                            ]
                        }
                    ],
                    trackingNumber= null
                },
                {
                    selectedAddOn=null,
                    cartLineId="c5793aa98dde4c4684980231ef3fb57e",
                   product= Product(
                        sitecoreId="2d61dedb-4e5d-c38b-ca09-03bd7130fed2",
                        productChainId="538929",
                        storeProductId="52366720",
                        productVariantId=null,
                        displayName="Country Fried Pickles",
                        availableInventory=0,
                        currencySymbol="USD",
                        listPrice=0.0,
                        adjustedPrice=null,
                        imageFileUrl="https://olo-images-live.imgix.net/58/58c6e41fb8e64829ab3c2ef181d8919e.jpg?auto=format%2Ccompress&q=60&cs=tinysrgb&w=528&h=352&fit=fill&fm=png32&bg=transparent&s=a0a2c480b830e522d8a17d5959b63171",
                        minimumQuantity="1",
                        maximumQuantity="0",
                        minimumBasketQuantity="0",
                        maximumBasketQuantity="0",
                        detailLink="/menu/bites-n-sides/barrel-bites/country-fried-pickles?productid=52366720",
                        catalog="EAT_CATALOG",
                        productVariantModel=null
                    },
                    quantity=1,
                    price = Price(
                        currencyCode="USD",
                        currencySymbol="${'$'}",
                        total=0.0,
                        subtotal=5.99,
                        handlingTotal=0.0,
                        shippingTotal=0.0,
                        taxTotal=0.0,
                        totalSavings=0.0,
                        tip=0.0
                    },
                    options="",
                    lineCost=5.99,
                    oloBasketId="34f145b4-2e6c-41de-9544-9a7da8186057",
                    oloBasketProductId="14784209763",
                    recipient=null,
                    specialInstruction=null,
                    lineOptions=[
                    ],
                    trackingNumber= null
                }
            ],
            email= null,
            addresses= [
                {
                    name= "",
                    firstName= "Jane",
                    lastName= "Doe",
                    address1= "100 Example Ave.",
                    address2= "",
                    country= "",
                    countryCode= "",
                    city= "Springfield",
                    state= "",
                    zipCode= "00000",
                    externalId= "",
                    partyId= "",
                    isPrimary= false,
                    email= "jane.doe@example.com",
                    contactId= null
                },
                {
                    name= "",
                    firstName= "Jane",
                    lastName= "Doe",
                    address1= "100 Example Ave.",
                    address2= "",
                    country= "",
                    countryCode= "",
                    city= "Springfield",
                    state= "",
                    zipCode= "00000",
                    externalId= "",
                    partyId= "",
                    isPrimary= false,
                    email= "jane.doe@example.com",
                    contactId= null
                }
            ],
            shippings= null,
            options=null,
            basketId= null,
            oloErrors= null,
            delivery= null,
            promoCode= null,
            userIp= null,
            upsellCrossSellCategories= [
            ]
        },
        {
            status="Completed",
            orderNumber="14674709592195072",
            orderDate="Dec 09, 2022",
            id="Entity-Order-986c6d4362b04fb0bfe20ecad32ede62",
            price = Price(
                currencyCode="USD",
                currencySymbol="${'$'}",
                total=13.06,
                subtotal=9.99,
                handlingTotal=0.0,
                shippingTotal=0.0,
                taxTotal=0.0,
                totalSavings=0.0,
                tip=0.0
            },
            cartItems= [
                {
                    selectedAddOn=null,
                    cartLineId="8ee3f9be91324a7e97c0cefbe99e4f6b",
                   product= Product(
                        sitecoreId="24bb4a5e-e5fd-83ca-106a-2d65b1fc832d",
                        productChainId="202712",
                        storeProductId="47546559",
                        productVariantId=null,
                        displayName="Chef Salad",
                        availableInventory=0,
                        currencySymbol="USD",
                        listPrice=0.0,
                        adjustedPrice=null,
                        imageFileUrl="https://olo-images-live.imgix.net/91/91821d3e516247c19ade4fe2dff37863.jpg?auto=format%2Ccompress&q=60&cs=tinysrgb&w=528&h=352&fit=fill&fm=png32&bg=transparent&s=0975ffc324d2b43bf2e839ea0137e463",
                        minimumQuantity="1",
                        maximumQuantity="0",
                        minimumBasketQuantity="0",
                        maximumBasketQuantity="0",
                        detailLink="/menu/burgers-salads-n-more/salads-n-more/chef-salad?productid=47546559",
                        catalog="EAT_CATALOG",
                        productVariantModel=null
                    },
                    quantity=1,
                    price = Price(
                        currencyCode="USD",
                        currencySymbol="${'$'}",
                        total=0.0,
                        subtotal=9.99,
                        handlingTotal=0.0,
                        shippingTotal=0.0,
                        taxTotal=0.0,
                        totalSavings=0.0,
                        tip=0.0
                    },
                    options="",
                    lineCost=9.99,
                    oloBasketId="c2dc8a04-1cf5-46c3-b65e-cb491e6a402b",
                    oloBasketProductId="14784169703",
                    recipient=null,
                    specialInstruction=null,
                    lineOptions=[
                        {
                            optionGroupId=1775284513,
                            optionGroupName="Add a Drink?",
                            optionGroupStoreId= 994922,
                            selectedOptions= [
                                {
                                    optionStoreId= 4924449,
                                    optionId= 8031664288,
                                    optionName= "No Thank You"
                                }
                            ]
                        },
                        {
                            optionGroupId=1886028771,
                            optionGroupName="Add Extra Meat?",
                            optionGroupStoreId= 1052745,
                            selectedOptions= [
                                {
                                    optionStoreId= 5350556,
                                    optionId= 8608888120,
                                    optionName= "No Thank You"
                                }
                            ]
                        },
                        {
                            optionGroupId=1851175300,
                            optionGroupName="Add Soup?",
                            optionGroupStoreId= 1052750,
                            selectedOptions= [
                                {
                                    optionStoreId= 5350571,
                                    optionId= 8439202941,
                                    optionName= "No Thank You"
                                }
                            ]
                        },
                        {
                            optionGroupId=1599399112,
                            optionGroupName="Dressing Choice",
                            optionGroupStoreId= 259858,
                            selectedOptions= [
                                {
                                    optionStoreId= 1291176,
                                    optionId= 7239657406,
                                    optionName= "Blue Cheese"
                                }
                            ]
                        }
                    ],
                    trackingNumber= null
                }
            ],
            email= null,
            addresses= [
                {
                    name= "",
                    firstName= "Jane",
                    lastName= "Doe",
                    address1= "100 Example Ave.",
                    address2= "",
                    country= "",
                    countryCode= "",
                    city= "Springfield",
                    state= "",
                    zipCode= "00000",
                    externalId= "",
                    partyId= "",
                    isPrimary= false,
                    email= "jane.doe@example.com",
                    contactId= null
                },
                {
                    name= "",
                    firstName= "Jane",
                    lastName= "Doe",
                    address1= "100 Example Ave.",
                    address2= "",
                    country= "",
                    countryCode= "",
                    city= "Springfield",
                    state= "",
                    zipCode= "00000",
                    externalId= "",
                    partyId= "",
                    isPrimary= false,
                    email= "jane.doe@example.com",
                    contactId= null
                }
            ],
            shippings= null,
            options=null,
            basketId= null,
            oloErrors= null,
            delivery= null,
            promoCode= null,
            userIp= null,
            upsellCrossSellCategories= [
            ]
        },
        {
            status="Completed",
            orderNumber="14674683553808387",
            orderDate="Dec 09, 2022",
            id="Entity-Order-634f3d68d81d41779b5517ad386ec587",
            price = Price(
                currencyCode="USD",
                currencySymbol="${'$'}",
                total=56.57,
                subtotal=5.99,
                handlingTotal=0.0,
                shippingTotal=0.0,
                taxTotal=0.0,
                totalSavings=0.0,
                tip=0.0
            },
            cartItems= [
                {
                    selectedAddOn=null,
                    cartLineId="7a95b47039c949fbb2f463c8ed214c43",
                   product= Product(
                        sitecoreId="2d61dedb-4e5d-c38b-ca09-03bd7130fed2",
                        productChainId="538929",
                        storeProductId="52366720",
                        productVariantId=null,
                        displayName="Country Fried Pickles",
                        availableInventory=0,
                        currencySymbol="USD",
                        listPrice=0.0,
                        adjustedPrice=null,
                        imageFileUrl="https://olo-images-live.imgix.net/58/58c6e41fb8e64829ab3c2ef181d8919e.jpg?auto=format%2Ccompress&q=60&cs=tinysrgb&w=528&h=352&fit=fill&fm=png32&bg=transparent&s=a0a2c480b830e522d8a17d5959b63171",
                        minimumQuantity="1",
                        maximumQuantity="0",
                        minimumBasketQuantity="0",
                        maximumBasketQuantity="0",
                        detailLink="/menu/bites-n-sides/barrel-bites/country-fried-pickles?productid=52366720",
                        catalog="EAT_CATALOG",
                        productVariantModel=null
                    },
                    quantity=1,
                    price = Price(
                        currencyCode="USD",
                        currencySymbol="${'$'}",
                        total=0.0,
                        subtotal=5.99,
                        handlingTotal=0.0,
                        shippingTotal=0.0,
                        taxTotal=0.0,
                        totalSavings=0.0,
                        tip=0.0
                    },
                    options="",
                    lineCost=5.99,
                    oloBasketId="bb71a3cb-a0c6-40e4-832c-50d520ab4af2",
                    oloBasketProductId="14784143509",
                    recipient=null,
                    specialInstruction=null,
                    lineOptions=[
                    ],
                    trackingNumber= null
                }
            ],
            email= null,
            addresses= [
                {
                    name= "",
                    firstName= "Jane",
                    lastName= "Doe",
                    address1= "100 Example Ave.",
                    address2= "",
                    country= "",
                    countryCode= "",
                    city= "Springfield",
                    state= "",
                    zipCode= "00000",
                    externalId= "",
                    partyId= "",
                    isPrimary= false,
                    email= "jane.doe@example.com",
                    contactId= null
                },
                {
                    name= "",
                    firstName= "Jane",
                    lastName= "Doe",
                    address1= "100 Example Ave.",
                    address2= "",
                    country= "",
                    countryCode= "",
                    city= "Springfield",
                    state= "",
                    zipCode= "00000",
                    externalId= "",
                    partyId= "",
                    isPrimary= false,
                    email= "jane.doe@example.com",
                    contactId= null
                }
            ],
            shippings= null,
            options=null,
            basketId= null,
            oloErrors= null,
            delivery= null,
            promoCode= null,
            userIp= null,
            upsellCrossSellCategories= [
            ]
        }
    ]
""".trimIndent()
