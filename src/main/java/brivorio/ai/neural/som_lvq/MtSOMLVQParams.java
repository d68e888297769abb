package brivorio.ai.neural.som_lvq;

import java.io.Serializable;
import java.util.Date;

/**
 * Parameter bundle passed to MtSomLvq.setSOMLVQParams and MtSOM.setSomParams. findLabels reads
 * only winner, data and codes.
 */
public class MtSOMLVQParams implements Serializable {

	private static final long serialVersionUID = 7370937369057748674L;

	/* topology of neurons */
	int topol;

	/* neighbourhood type */
	int neigh;

	/* alpha type */
	int alpha_type;


	/* functions used */
	MtMapDistFunction mapdist;
	MtDistFunction dist;
	MtNeighbourAdaptFunction neigh_adapt;
	MtVectorAdaptFunction vector_adapt;
	MtWinnerFunction winner;
	MtAlphaFunction alpha_func;

	/* mapping radius and alpha */
	float radius;
	float alpha;

	/* length of uniq weight array */
	int length;

	/* do a knn search, 0 get the closest */
	int knn;

	/* Codes */
	MtEntries codes;

	/* Data */
	MtEntries data;

	MtSnapshotInfo snapshot;

	/* Start of teaching */
	Date start_time;
	Date end_time;
};
