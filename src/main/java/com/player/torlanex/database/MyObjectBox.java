/*
 * Describes the stored schema of six ObjectBox entities and hands it, with their EntityInfo
 * registrations, to a new BoxStoreBuilder. getModel calls one buildEntity method per entity on a
 * shared ModelBuilder. Each method opens an entity and sets its id, uid and last property id. It
 * then adds properties with their own ids, flags and optional index ids, and closes the entity
 * with entityDone before the next one starts. The model-wide last entity and last index ids cover
 * the highest ids used across all six methods, so a new entity, property or index also means
 * raising the matching last id.
 */
package com.player.torlanex.database;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * The ObjectBox model of the app, written by hand (the generator is not run). Entity ids, property
 * ids and names follow the *Info / *EntityInfo classes of this package.
 */
public class MyObjectBox {

    /**
     * Each EntityInfo registered here must match, by name, an entity built in getModel; the caller
     * still has to call build on the returned builder to open a store.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(ChannelAliasEntityInfo.__INSTANCE);
        builder.entity(ChannelNameEntityInfo.__INSTANCE);
        builder.entity(EpgFileInfo.__INSTANCE);
        builder.entity(ProgramsInfo.__INSTANCE);
        builder.entity(ChannelScanInfo.__INSTANCE);
        builder.entity(ChannelResultEntityInfo.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Entity ids in use are 9, 10, 11, 13, 14 and 15, so ChannelResult's 15 is the last; 12 is
        // skipped, and a new entity takes 16.
        modelBuilder.lastEntityId(15, 7329110593551264015L);
        // Index ids 1 to 12 are all in use, the highest being ChannelScan's update index, so a new
        // index takes 13.
        modelBuilder.lastIndexId(12, 6284015937702519112L);
        // Zero means no relation is defined; none of the entities below declares one.
        modelBuilder.lastRelationId(0, 0L);

        buildEntityChannelAlias(modelBuilder);
        buildEntityChannelName(modelBuilder);
        buildEntityEpgFile(modelBuilder);
        buildEntityPrograms(modelBuilder);
        buildEntityChannelScan(modelBuilder);
        buildEntityChannelResult(modelBuilder);

        // Serialises everything added above; each entity must already have been closed with
        // entityDone.
        return modelBuilder.build();
    }

    private static void buildEntityChannelAlias(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("ChannelAlias");
        entityBuilder.id(9, 4312950827645513609L).lastPropertyId(4, 8526410937168504904L);
        // Objects are read back by creating the entity class through its no-argument constructor
        // and then filling in its fields.
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        // The ID flag makes this long the object id that ObjectBox assigns; an object put with id
        // 0 is inserted as a new object.
        entityBuilder.property("id", PropertyType.Long).id(1, 6120354471958829601L)
                .flags(PropertyFlags.ID);
        // INDEX_HASH indexes a hash of the string, which serves equality lookups on name but not
        // sorted or prefix scans.
        entityBuilder.property("name", PropertyType.String).id(3, 2870617349016352903L)
                .flags(PropertyFlags.INDEX_HASH).indexId(1, 5930718402618734101L);
        // Property id 2 is absent, so lastPropertyId is 4, the alias id, and a new property of
        // this entity takes 5.
        entityBuilder.property("alias", PropertyType.StringVector).id(4, 8526410937168504904L)
                .flags(PropertyFlags.NON_PRIMITIVE_TYPE);

        entityBuilder.entityDone();
    }

    private static void buildEntityChannelName(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("ChannelName");
        entityBuilder.id(10, 3158420697731846010L).lastPropertyId(3, 7714032869152703003L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 1497052736614280001L)
                .flags(PropertyFlags.ID);
        // A value index on pid, usable for both equality and range conditions.
        entityBuilder.property("pid", PropertyType.Long).id(2, 6042873190553817002L)
                .flags(PropertyFlags.NOT_NULL | PropertyFlags.INDEXED).indexId(2, 2608150437219463102L);
        entityBuilder.property("name", PropertyType.String).id(3, 7714032869152703003L)
                .flags(PropertyFlags.INDEX_HASH).indexId(3, 8847301256690142303L);

        entityBuilder.entityDone();
    }

    private static void buildEntityEpgFile(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("EpgFile");
        // lastPropertyId is 13, the status property, and ids 1 to 13 are all in use.
        entityBuilder.id(11, 5689012374420915011L).lastPropertyId(13, 2291840675517304013L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 3907164258840011001L)
                .flags(PropertyFlags.ID);
        entityBuilder.property("url", PropertyType.String).id(2, 6670291845103372002L)
                .flags(PropertyFlags.INDEX_HASH).indexId(4, 4418209735617753104L);
        // method, header, body, proxy and script carry no index, so no query on them can use one.
        entityBuilder.property("method", PropertyType.String).id(3, 1185730462288190003L);
        entityBuilder.property("header", PropertyType.String).id(4, 8032467159962415004L);
        entityBuilder.property("body", PropertyType.String).id(5, 2740518826173930005L);
        entityBuilder.property("proxy", PropertyType.String).id(6, 5503186947720618006L);
        entityBuilder.property("script", PropertyType.String).id(7, 7161943058305547007L);
        entityBuilder.property("timeout", PropertyType.Int).id(8, 3376025194818726008L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("dns", PropertyType.Int).id(9, 6928471305542860009L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("update", PropertyType.Int).id(10, 1620394857013369010L)
                .flags(PropertyFlags.NOT_NULL);
        // The stored name keeps its capital T; the name and uid together identify this property in
        // the stored schema, so change either one with care.
        entityBuilder.property("TimeOffset", PropertyType.Int).id(11, 8254730619928841011L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("time", PropertyType.Long).id(12, 4497216830351602012L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("status", PropertyType.Bool).id(13, 2291840675517304013L)
                .flags(PropertyFlags.NOT_NULL);

        entityBuilder.entityDone();
    }

    private static void buildEntityPrograms(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("Programs");
        entityBuilder.id(13, 6381572094415327013L).lastPropertyId(7, 3849027165530428007L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 7592630418841715001L)
                .flags(PropertyFlags.ID);
        entityBuilder.property("pid", PropertyType.Long).id(2, 2016483957702236002L)
                .flags(PropertyFlags.NOT_NULL | PropertyFlags.INDEXED).indexId(5, 6725190843367481105L);
        entityBuilder.property("channel", PropertyType.String).id(3, 5148390276619520003L)
                .flags(PropertyFlags.INDEX_HASH).indexId(6, 1938475026611852106L);
        // start, stop and atime each carry a value index, so range queries over time on Programs
        // can use them.
        entityBuilder.property("start", PropertyType.Long).id(4, 8870315642208473004L)
                .flags(PropertyFlags.NOT_NULL | PropertyFlags.INDEXED).indexId(7, 4062718395527740107L);
        entityBuilder.property("stop", PropertyType.Long).id(5, 1304958627745119005L)
                .flags(PropertyFlags.NOT_NULL | PropertyFlags.INDEXED).indexId(8, 7280451936613358108L);
        entityBuilder.property("title", PropertyType.String).id(6, 6617029384150682006L);
        entityBuilder.property("atime", PropertyType.Long).id(7, 3849027165530428007L)
                .flags(PropertyFlags.NOT_NULL | PropertyFlags.INDEXED).indexId(9, 2574936108849265109L);

        entityBuilder.entityDone();
    }

    private static void buildEntityChannelScan(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("ChannelScan");
        // Properties use ids 1, 3, 5, 6 and 8, so the gaps 2, 4 and 7 stay unused and
        // lastPropertyId is 8.
        entityBuilder.id(14, 2847561930065718014L).lastPropertyId(8, 5306172849931277008L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 6405928173320954001L)
                .flags(PropertyFlags.ID);
        entityBuilder.property("url", PropertyType.String).id(3, 1759304628847163003L)
                .flags(PropertyFlags.INDEX_HASH).indexId(10, 8190374652210437110L);
        entityBuilder.property("message", PropertyType.String).id(5, 4921837506638290005L);
        entityBuilder.property("status", PropertyType.Int).id(6, 7068213945517826006L)
                .flags(PropertyFlags.NOT_NULL | PropertyFlags.INDEXED).indexId(11, 3517209846631084111L);
        entityBuilder.property("update", PropertyType.Long).id(8, 5306172849931277008L)
                .flags(PropertyFlags.NOT_NULL | PropertyFlags.INDEXED).indexId(12, 6284015937702519112L);

        entityBuilder.entityDone();
    }

    private static void buildEntityChannelResult(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("ChannelResult");
        // Property ids 1, 2, 3, 5, 6 and 7 are in use, so lastPropertyId is 7; no property is
        // indexed, so lookups by name or url cannot use an index.
        entityBuilder.id(15, 7329110593551264015L).lastPropertyId(7, 2183650947716038007L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 4780219365502847001L)
                .flags(PropertyFlags.ID);
        entityBuilder.property("name", PropertyType.String).id(2, 8315902746631950002L);
        entityBuilder.property("url", PropertyType.String).id(3, 1042687395528613003L);
        entityBuilder.property("time", PropertyType.Long).id(5, 5967431820094175005L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("height", PropertyType.Int).id(6, 3620845917735206006L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("width", PropertyType.Int).id(7, 2183650947716038007L)
                .flags(PropertyFlags.NOT_NULL);

        entityBuilder.entityDone();
    }

}
